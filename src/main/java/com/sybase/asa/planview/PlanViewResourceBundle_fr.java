/*
 * Supplies the French text for the plan viewer's dialogs, popup menu, customization and print
 * panels, status messages and accessible names, as a fixed table of key and value pairs.
 * ResourceBundle.getBundle picks this class when the requested locale is French, calls getContents
 * and then finds each value by exact string match on its key. A key missing here is resolved
 * through the bundle's parent chain. Values are either plain labels, single-letter mnemonics under
 * keys ending in "_mnemonic", or MessageFormat patterns with numbered placeholders.
 */
package com.sybase.asa.planview;

import java.util.ListResourceBundle;

/**
 * The _fr suffix is what lets ResourceBundle.getBundle find this class for French locales such as
 * fr or fr_FR. It must stay public with a public no-argument constructor, which the implicit
 * default constructor provides.
 */
public class PlanViewResourceBundle_fr extends ListResourceBundle
{

	/**
	 * Returns the shared static array itself, not a copy. ListResourceBundle builds its key lookup
	 * from this array on first use, so changing the array after the first lookup does not change
	 * the results.
	 */
	public Object[][] getContents() 
	{ return contents; }


	/**
	 * Each row is a two-element array of key then value, and a null key or value makes
	 * ListResourceBundle throw when it loads the table. Entries with braces are MessageFormat
	 * patterns: "view.row_count" given 42 yields "lignes : 42", and "view.runtime" given 7.5
	 * yields "7.50%" because ##0.00 forces two decimals. In such a pattern a literal apostrophe
	 * has to be doubled. Each mnemonic is a single letter, for example "P" for "Personnaliser...".
	 * "printable.row_ids" holds the 26 capital letters A to Z in order.
	 */
	final static Object[][] contents =
	{
		{ "error",									"Erreur"	},
		{ "completed",							"Terminé"	},
		{ "ok",											"OK"			},
		{ "cancel",									"Annuler"	},
		{ "ok_description", 				"Traite les données entrées et effectue n'importe quelle action par défaut, telle que la fermeture d'une boîte de dialogue"	},
		{ "cancel_description", 		"Annule l'opération en cours et ferme la boîte de dialogue"	},

		{ "error.no_plan",				"Aucun plan." },
		{ "error.invalid_plan.message",			"Plan incorrect." },
		{ "help.error.message",		"Fichier d'aide introuvable." },

		{ "popup.customize",					"Personnaliser..." },
		{ "popup.customize_mnemonic",	"P" },
		{ "popup.print",							"Imprimer..." },
		{ "popup.print_mnemonic",			"I" },
		{ "popup.more_subqueries",		"Plus..." },
		{ "popup.help",								"Aide" },
		{ "popup.help_mnemonic",			"A" },

		{ "view.row_count",						"lignes : {0, number, integer}" },
		{ "view.runtime",							"{0, number, ##0.00}%" },

		{ "customize.title",					"Personnalisation"			},
		{ "customize.colors",					"Couleurs"							},
		{ "customize.shapes",					"Formes"								},
		{ "customize.text",						"Texte :"								},
		{ "customize.text_mnemonic",	"T"											},
		{ "customize.fast",						"Rapide:"								},
		{ "customize.fast_mnemonic",	"R"											},
		{ "customize.slow",						"Lent :"								},
		{ "customize.slow_mnemonic",	"E"											},
		{ "customize.background",			"Arrière-plan :"				},
		{ "customize.background_mnemonic",	"P"					},
		{ "customize.line",						"Ligne :"								},
		{ "customize.line_mnemonic",	"L"											},
		{ "customize.selected_text",				"Texte sélectionné :"		},
		{ "customize.selected_text_mnemonic",		"x"							},
		{ "customize.selected_background",	"Arrière-plan sélectionné :"		},
		{ "customize.selected_background_mnemonic", "n"							},
		{ "customize.show_long_names",		"Afficher les noms longs"	},
		{ "customize.show_long_names_mnemonic",		"A"							},
		{ "customize.performance_show",		"Afficher le coût en pourcentage"	},
		{ "customize.performance_show_mnemonic",	"u"					},
		{ "customize.truncated_length",		"Longueur des noms courts :"},
		{ "customize.truncated_length_mnemonic",	"g"					},
		{ "customize.performance_line",		"Epaisseur de la ligne de la branche :"		},
		{ "customize.performance_line_mnemonic",	"h"					},
		{ "customize.color_choice_combobox.custom", "Personnalisé"				},

		{ "customize.default_shape",		"Par défaut :"									},
		{ "customize.default_shape_mnemonic", "D"									},
		{ "customize.scan_shape",				"Balayage :"									},
		{ "customize.scan_shape_mnemonic",	"b"												},
		{ "customize.ind_scan_shape",		"Balayage d'index :"							},
		{ "customize.ind_scan_shape_mnemonic",	"I"										},
		{ "customize.materialized_shape",	"Matérialisé :"									},
		{ "customize.materialized_shape_mnemonic",	"M"									},	

		{ "print.title",							"Configuration de l'impression" },
		{ "print.scale",							"Mise à l'échelle" },
		{ "print.print_basic",		"Imprimer les informations élémentaires" },
		{ "print.print_basic_mnemonic",	"b" },
		{ "print.print_details",	"Imprimer les informations détaillées" },
		{ "print.print_details_mnemonic",	"d" },
		{ "print.print_documented",	"Imprimer les statistiques complètes" },
		{ "print.print_documented_mnemonic",	"q" },
		{ "print.page_setup",	"Page..." },
		{ "print.page_setup_mnemonic",	"a" },
		{ "print.printer_setup",	"Imprimante..." },
		{ "print.printer_setup_mnemonic",	"P" },
		{ "print.fit_to_0", "Ajusté à :" },
		{ "print.fit_to_mnemonic", "j" },
		{ "print.fit_to_1", "" },
		{ "print.fit_to_2", " pages de hauteur par " },
		{ "print.fit_to_2_mnemonic", "x" },
		{ "print.fit_to_3", " pages de largeur" },
		{ "print.fit_to_3_mnemonic", "l" },
		{ "print.scale_to_0", "Echelle à :" },
		{ "print.scale_to_mnemonic", "E" },
		{ "print.scale_to_1", "" },
		{ "print.scale_to_2", " % de la taille normale" },

		{ "printable.header", "{0, date, medium} - {1}" },
		{ "printable.footer", "{0}{1, number, integer}" },
		{ "printable.row_ids", "ABCDEFGHIJKLMNOPQRSTUVWXYZ" },

		{ "message.print_absent", "Impression non disponilble depuis cette application." },
		{ "message.print_done", "Impression terminée." },
		{ "message.print_failed", "Echec d'impression..." },

		{ "input.subqueries",					"Sous-requêtes invoquées :"	},
		{ "input.title_subqueries",		"Sélection de sous-requête" },
		{ "accessible_name.subqueries","Sous-requêtes"							},
		{ "accessible_name.tree",			"Arborescence"								},
		{ "accessible_name.details",	"Détails"											},

	};

}
