/*
 * Holds the Japanese text for the same plan viewer labels, menus, print settings and messages,
 * keyed by the same kind of dotted string keys. ResourceBundle.getBundle loads it for Japanese
 * locales and looks values up by exact key. Keys not listed fall through to the parent bundle.
 * Menu and dialog labels carry their access letter in parentheses, and the matching letter is
 * stored again under a key ending in "_mnemonic".
 */
package com.sybase.asa.planview;

import java.util.ListResourceBundle;

/**
 * Found by ResourceBundle.getBundle through the _ja suffix, for locales such as ja or ja_JP. This
 * needs a public class with a public no-argument constructor, here the implicit default.
 */
public class PlanViewResourceBundle_ja extends ListResourceBundle
{

	/**
	 * Hands back the static table directly. ListResourceBundle reads it once to build its lookup,
	 * so later edits to the array are not seen.
	 */
	public Object[][] getContents() 
	{ return contents; }


	/**
	 * Rows are key then value, and neither may be null. Each parenthesised letter in a label
	 * matches its "_mnemonic" entry, for example "印刷(P)..." pairs with "P". "printable.header"
	 * formats a date in medium style, then " - ", then its second argument. "printable.footer"
	 * joins its first argument directly to its second, which is formatted as an integer.
	 * "view.row_count" given 42 yields "ロー : 42". The empty "print.fit_to_1" and
	 * "print.scale_to_1" values are looked up like any other key.
	 */
	final static Object[][] contents =
	{
		{ "error",									"エラー"	},
		{ "completed",							"完了"	},
		{ "ok",											"OK"			},
		{ "cancel",									"キャンセル"	},
		{ "ok_description", 				"入力内容を処理し、ダイアログを閉じるなどデフォルトのアクションを行う"	},
		{ "cancel_description", 		"現在の処理を取り消し、ダイアログを閉じる"	},

		{ "error.no_plan",				"プランがありません。" },
		{ "error.invalid_plan.message",			"無効なプランです。" },
		{ "help.error.message",		"ヘルプ・ファイルが見つかりません。" },

		{ "popup.customize",					"カスタマイズ(C)..." },
		{ "popup.customize_mnemonic",	"C" },
		{ "popup.print",							"印刷(P)..." },
		{ "popup.print_mnemonic",			"P" },
		{ "popup.more_subqueries",		"詳細..." },
		{ "popup.help",								"ヘルプ(H)" },
		{ "popup.help_mnemonic",			"H" },

		{ "view.row_count",						"ロー : {0, number, integer}" },
		{ "view.runtime",							"{0, number, ##0.00}%" },

		{ "customize.title",					"カスタマイズ"			},
		{ "customize.colors",					"色"							},
		{ "customize.shapes",					"形状"								},
		{ "customize.text",						"テキスト(T) :"								},
		{ "customize.text_mnemonic",	"T"											},
		{ "customize.fast",						"高速(F) :"								},
		{ "customize.fast_mnemonic",	"F"											},
		{ "customize.slow",						"低速(S) :"								},
		{ "customize.slow_mnemonic",	"S"											},
		{ "customize.background",			"バックグラウンド(B) :"				},
		{ "customize.background_mnemonic",	"B"					},
		{ "customize.line",						"行(L) :"								},
		{ "customize.line_mnemonic",	"L"											},
		{ "customize.selected_text",				"選択したテキスト(X) :"		},
		{ "customize.selected_text_mnemonic",		"X"							},
		{ "customize.selected_background",	"選択したバックグラウンド(A) :"		},
		{ "customize.selected_background_mnemonic", "A"							},
		{ "customize.show_long_names",		"長い名前の表示(O)"	},
		{ "customize.show_long_names_mnemonic",		"O"							},
		{ "customize.performance_show",		"割合コストの表示(P)"	},
		{ "customize.performance_show_mnemonic",	"P"					},
		{ "customize.truncated_length",		"省略名の長さ(G) :"	},
		{ "customize.truncated_length_mnemonic",	"G"					},
		{ "customize.performance_line",		"分岐行の深さ(R) :"		},
		{ "customize.performance_line_mnemonic",	"R"					},
		{ "customize.color_choice_combobox.custom", "カスタム"				},

		{ "customize.default_shape",		"デフォルト(D) :"									},
		{ "customize.default_shape_mnemonic", "D"									},
		{ "customize.scan_shape",				"スキャン(C) :"									},
		{ "customize.scan_shape_mnemonic",	"C"												},
		{ "customize.ind_scan_shape",		"インデックス・スキャン(I) :"							},
		{ "customize.ind_scan_shape_mnemonic",	"I"										},
		{ "customize.materialized_shape",	"実体化(M) :"									},
		{ "customize.materialized_shape_mnemonic",	"M"									},	

		{ "print.title",							"印刷設定" },
		{ "print.scale",							"スケーリング" },
		{ "print.print_basic",		"基本の印刷設定(B)" },
		{ "print.print_basic_mnemonic",	"B" },
		{ "print.print_details",	"印刷の詳細設定(D)" },
		{ "print.print_details_mnemonic",	"D" },
		{ "print.print_documented",	"全統計の印刷(U)" },
		{ "print.print_documented_mnemonic",	"U" },
		{ "print.page_setup",	"ページ(A)..." },
		{ "print.page_setup_mnemonic",	"A" },
		{ "print.printer_setup",	"プリンタ(P)..." },
		{ "print.printer_setup_mnemonic",	"P" },
		{ "print.fit_to_0", "次のサイズに調整(F) :" },
		{ "print.fit_to_mnemonic", "F" },
		{ "print.fit_to_1", "" },
		{ "print.fit_to_2", " ページ長(T) " },
		{ "print.fit_to_2_mnemonic", "T" },
		{ "print.fit_to_3", " ページ幅(W)" },
		{ "print.fit_to_3_mnemonic", "W" },
		{ "print.scale_to_0", "次のサイズに拡大／縮小(S) :" },
		{ "print.scale_to_mnemonic", "S" },
		{ "print.scale_to_1", "" },
		{ "print.scale_to_2", " % 通常サイズ" },

		{ "printable.header", "{0, date, medium} - {1}" },
		{ "printable.footer", "{0}{1, number, integer}" },
		{ "printable.row_ids", "ABCDEFGHIJKLMNOPQRSTUVWXYZ" },

		{ "message.print_absent", "このアプリケーションからの印刷はできません。" },
		{ "message.print_done", "印刷を完了します." },
		{ "message.print_failed", "失敗した印刷..." },

		{ "input.subqueries",					"開始されたサブクエリ :"	},
		{ "input.title_subqueries",		"サブクエリの選択" },
		{ "accessible_name.subqueries","サブクエリ"							},
		{ "accessible_name.tree",			"階層ツリー"								},
		{ "accessible_name.details",	"詳細"											},

	};
	
}
