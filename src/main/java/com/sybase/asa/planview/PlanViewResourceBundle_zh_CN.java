/*
 * Provides the Simplified Chinese text for the plan viewer's buttons, popup menu, customization
 * and print dialogs, and messages. ResourceBundle.getBundle selects it for the zh_CN locale, and
 * lookups then match keys exactly. Any key absent here falls back to the parent bundle. Values are
 * labels, one-letter mnemonics, or MessageFormat patterns with numbered placeholders.
 */
package com.sybase.asa.planview;

import java.util.ListResourceBundle;

/**
 * The _zh_CN suffix ties this class to language zh with country CN. A plain zh locale with no
 * country does not select it, because lookup only drops trailing parts of the requested locale. It
 * needs public access and a public no-argument constructor, here the implicit default.
 */
public class PlanViewResourceBundle_zh_CN extends ListResourceBundle
{

	/**
	 * Returns the static array itself. ListResourceBundle converts it to its internal lookup on
	 * first use.
	 */
	public Object[][] getContents() 
	{ return contents; }


	/**
	 * Every row is a key followed by its value, and a null in either position makes loading fail.
	 * Mnemonic values appear here in both cases, for example "x" beside the label "所选文本(X):".
	 * "view.runtime" given 7.5 formats to "7.50%" because the ##0.00 pattern keeps two decimals.
	 * "view.row_count" given 42 formats to "行: 42". The "print.fit_to_*" and "print.scale_to_*"
	 * values are separate fragments under numbered keys, and two of them are empty strings.
	 */
	final static Object[][] contents =
	{
		{ "error",									"错误"	},
		{ "completed",							"已完成"	},
		{ "ok",											"确定"			},
		{ "cancel",									"取消"	},
		{ "ok_description", 				"处理您的输入并执行任意缺省操作，例如关闭对话框"	},
		{ "cancel_description", 		"取消当前操作并关闭对话框"	},

		{ "error.no_plan",				"无计划。" },
		{ "error.invalid_plan.message",			"计划无效。" },
		{ "help.error.message",		"未找到帮助文件。" },

		{ "popup.customize",					"自定义(C)..." },
		{ "popup.customize_mnemonic",	"C" },
		{ "popup.print",							"打印(P)..." },
		{ "popup.print_mnemonic",			"P" },
		{ "popup.more_subqueries",		"更多..." },
		{ "popup.help",								"帮助(H)" },
		{ "popup.help_mnemonic",			"H" },

		{ "view.row_count",						"行: {0, number, integer}" },
		{ "view.runtime",							"{0, number, ##0.00}%" },

		{ "customize.title",					"自定义"			},
		{ "customize.colors",					"颜色"							},
		{ "customize.shapes",					"形状"								},
		{ "customize.text",						"文本(T):"								},
		{ "customize.text_mnemonic",	"T"											},
		{ "customize.fast",						"快(F):"								},
		{ "customize.fast_mnemonic",	"F"											},
		{ "customize.slow",						"慢(S):"								},
		{ "customize.slow_mnemonic",	"S"											},
		{ "customize.background",			"背景(B):"				},
		{ "customize.background_mnemonic",	"B"					},
		{ "customize.line",						"行(L):"								},
		{ "customize.line_mnemonic",	"L"											},
		{ "customize.selected_text",				"所选文本(X):"		},
		{ "customize.selected_text_mnemonic",		"x"							},
		{ "customize.selected_background",	"所选背景(A):"		},
		{ "customize.selected_background_mnemonic",		"a"							},
		{ "customize.show_long_names",		"显示长名称(O)"	},
		{ "customize.show_long_names_mnemonic",		"o"							},
		{ "customize.performance_show",		"显示开销百分比(P)"	},
		{ "customize.performance_show_mnemonic",	"P"					},
		{ "customize.truncated_length",		"短名称长度(G):"	},
		{ "customize.truncated_length_mnemonic",	"g"					},
		{ "customize.performance_line",		"分支粗细(R):"		},
		{ "customize.performance_line_mnemonic",	"r"					},
		{ "customize.color_choice_combobox.custom", "自定义"				},

		{ "customize.default_shape",		"缺省值(D):"									},
		{ "customize.default_shape_mnemonic", "D"									},
		{ "customize.scan_shape",				"扫描(C):"									},
		{ "customize.scan_shape_mnemonic",	"c"												},
		{ "customize.ind_scan_shape",		"索引扫描(I):"							},
		{ "customize.ind_scan_shape_mnemonic",	"I"										},
		{ "customize.materialized_shape",	"已实现(M):"									},
		{ "customize.materialized_shape_mnemonic",	"M"									},	

		{ "print.title",							"打印设置" },
		{ "print.scale",							"缩放" },
		{ "print.print_basic",		"打印基本信息(B)" },
		{ "print.print_basic_mnemonic",	"b" },
		{ "print.print_details",	"打印详细信息(D)" },
		{ "print.print_details_mnemonic",	"D" },
		{ "print.print_documented",	"打印完整统计数据(U)" },
		{ "print.print_documented_mnemonic",	"u" },
		{ "print.page_setup",	"页面(A)..." },
		{ "print.page_setup_mnemonic",	"a" },
		{ "print.printer_setup",	"打印机(P)..." },
		{ "print.printer_setup_mnemonic",	"P" },
		{ "print.fit_to_0", "调整为(F):" },
		{ "print.fit_to_mnemonic", "F" },
		{ "print.fit_to_1", "" },
		{ "print.fit_to_2", " 页长(T) " },
		{ "print.fit_to_2_mnemonic", "t" },
		{ "print.fit_to_3", " 页宽(W)" },
		{ "print.fit_to_3_mnemonic", "w" },
		{ "print.scale_to_0", "缩放为(S):" },
		{ "print.scale_to_mnemonic", "S" },
		{ "print.scale_to_1", "" },
		{ "print.scale_to_2", " % 标准大小" },

		{ "printable.header", "{0, date, medium} - {1}" },
		{ "printable.footer", "{0}{1, number, integer}" },
		{ "printable.row_ids", "ABCDEFGHIJKLMNOPQRSTUVWXYZ" },

		{ "message.print_absent", "不能从该应用程序进行打印。" },
		{ "message.print_done", "打印完成." },
		{ "message.print_failed", "打印失败..." },

		{ "input.subqueries",					"调用的子查询:"	},
		{ "input.title_subqueries",		"选择子查询" },
		{ "accessible_name.subqueries","子查询"							},
		{ "accessible_name.tree",			"树"								},
		{ "accessible_name.details",	"详细信息"											},

	};

}
