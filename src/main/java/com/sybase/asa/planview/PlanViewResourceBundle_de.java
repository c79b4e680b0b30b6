/*
 * Gives German text for the same keys as the default English bundle. ResourceBundle.getBundle
 * picks this class for a German locale by its _de suffix, and any key missing here is looked up in
 * the English bundle, its parent. Values keep the English MessageFormat patterns and argument
 * numbers, so either language is formatted the same way. Letters outside ASCII are written as
 * Unicode escapes, which the compiler turns into the accented characters, so the file does not
 * depend on the source encoding.
 */
package com.sybase.asa.planview;

import java.util.ListResourceBundle;

/**
 * Resources for Deutsch.
 * There are two basic types of keys:
 *  Those that have "_mnemonic" as a suffix contain a single letter in English
 *      and should also contain a letter in every other language (assuming there
 *      is a translation in this Swing resource file for the corresponding
 *      piece of text)
 *  Everything else needs to be translated
 */
public class PlanViewResourceBundle_de extends ListResourceBundle
{
    /**
     * ListResourceBundle builds its key lookup from these rows; each must be a two-element
     * key/value pair with no null entries, or that lookup throws.
     */
    public Object[][] getContents()
       {
            // The shared static array is returned directly, not copied.
            return contents;
       }
    
    /**
     * Mnemonics here differ from the English ones where the German label needs it:
     * "customize.line_mnemonic" is "Z" for "Zeile:", where English uses "L". Every _mnemonic value
     * is a letter found in its German label, for example "h" in " Seiten hoch mal ". Pattern
     * values match the English ones exactly, including "{0, number, ##0.00}%". When formatted with
     * a German locale, the decimal separator becomes a comma, so 7.5 shows as "7,50%".
     */
    static final Object[][] contents = {
            // ---------- General text ----------
        { "error", "Fehler" },
        { "completed", "Abgeschlossen" },
        { "ok", "OK" },
        { "cancel", "Abbrechen" },
        
            // ---------- Contextual help ----------
        { "ok_description", "Verarbeitet die Eingaben und f\u00fchrt Standardaktionen durch, z.B. Schlie\u00dfen des Dialogfelds" },
        { "cancel_description", "Bricht den aktuellen Vorgang ab und schlie\u00dft das Dialogfeld" },
        
            // ---------- Sticky alert titles and strings ----------
        { "error.no_plan", "Kein Plan." },
        { "error.invalid_plan.message", "Ung\u00fcltiger Plan." },
        { "help.error.message", "Hilfedatei nicht gefunden." },
        
            // ********** Plan popup menu **********
            // ---------- Menu items ----------
        { "popup.customize", "Anpassen..." },
        { "popup.customize_mnemonic", "A" },
        { "popup.print", "Drucken..." },
        { "popup.print_mnemonic", "D" },
        { "popup.more_subqueries", "Weitere Abfragen..." },
        { "popup.help", "Hilfe" },
        { "popup.help_mnemonic", "H" },
        
            // ---------- Node text ----------
        { "view.row_count", "Zeilen: {0, number, integer}" },
        { "view.runtime", "{0, number, ##0.00}%" },
        
            // ********** Customization Dialog Box **********
            // ---------- Titles for tabbed panes ----------
        { "customize.title", "Anpassen" },
        { "customize.colors", "Farben" },
        { "customize.shapes", "Formen" },
        
            // ---------- Colors ----------
        { "customize.text", "Text:" },
        { "customize.text_mnemonic", "x" },
        { "customize.fast", "Schnell:" },
        { "customize.fast_mnemonic", "S" },
        { "customize.slow", "Langsam:" },
        { "customize.slow_mnemonic", "L" },
        { "customize.background", "Hintergrund:" },
        { "customize.background_mnemonic", "H" },
        { "customize.line", "Zeile:" },
        { "customize.line_mnemonic", "Z" },
        { "customize.selected_text", "Ausgew\u00e4hlter Text:" },
        { "customize.selected_text_mnemonic", "A" },
        { "customize.selected_background", "Ausgew\u00e4hlter Hintergrund:" },
        { "customize.selected_background_mnemonic", "u" },
        { "customize.show_long_names", "Lange Namen zeigen" },
        { "customize.show_long_names_mnemonic", "g" },
        { "customize.performance_show", "Prozentkosten zeigen" },
        { "customize.performance_show_mnemonic", "o" },
        { "customize.truncated_length", "Kurznamensl\u00e4nge:" },
        { "customize.truncated_length_mnemonic", "K" },
        { "customize.performance_line", "Dicke der Verzweigungslinie:" },
        { "customize.performance_line_mnemonic", "c" },
        { "customize.color_choice_combobox.custom", "Benutzerdefiniert" },
        
            // ---------- Shapes ----------
        { "customize.default_shape", "Standard:" },
        { "customize.default_shape_mnemonic", "t" },
        { "customize.scan_shape", "Scan:" },
        { "customize.scan_shape_mnemonic", "n" },
        { "customize.ind_scan_shape", "Index Scan:" },
        { "customize.ind_scan_shape_mnemonic", "I" },
        { "customize.materialized_shape", "Materialisiert:" },
        { "customize.materialized_shape_mnemonic", "M" },
        

            // ********** Print Setup **********
            // ---------- Print Setup dialog box ----------
        { "print.title", "Druckereinrichtung" },
        { "print.scale", "Skalierung" },
        { "print.print_basic", "Basisdruck" },
        { "print.print_basic_mnemonic", "B" },
        { "print.print_details", "Detaildruck" },
        { "print.print_details_mnemonic", "t" },
        { "print.print_documented", "Komplettstatistik drucken" },
        { "print.print_documented_mnemonic", "l" },        
        { "print.page_setup", "Seite..." },
        { "print.page_setup_mnemonic", "S" },
        { "print.printer_setup", "Drucker..." },
        { "print.printer_setup_mnemonic", "D" },
        { "print.fit_to_0", "Anpassen:" },
        { "print.fit_to_mnemonic", "A" },
        { "print.fit_to_1", "" },   // Number field
        { "print.fit_to_2", " Seiten hoch mal " },
        { "print.fit_to_2_mnemonic", "h" },
        { "print.fit_to_3", " Seiten breit" },
        { "print.fit_to_3_mnemonic", "r" },
        { "print.scale_to_0", "Skalieren auf:" },
        { "print.scale_to_mnemonic", "k" },
        { "print.scale_to_1", "" },     // Number field
        { "print.scale_to_2", " % Normalgr\u00f6\u00dfe" },
        
            // ---------- Printable output ----------
        { "printable.header", "{0, date, medium} - {1}" },
        { "printable.footer", "{0}{1, number, integer}" },
        { "printable.row_ids", "ABCDEFGHIJKLMNOPQRSTUVWXYZ" },
        
            // ---------- Sticky alert titles and strings ----------
        { "message.print_absent", "Drucken aus dieser Anwendung nicht m\u00f6glich." },
        { "message.print_done", "Druck abgeschlossen." },
        { "message.print_failed", "Druck fehlgeschlagen..." },

            // ********** Subqueries dialog **********
            // ---------- Title ----------
        { "input.subqueries", "Aufgerufene Unterabfragen:" },
        { "input.title_subqueries", "Unterabfrage ausw\u00e4hlen" },
        
            // Accessibility information
        { "accessible_name.subqueries", "Unterabfragen" },
        { "accessible_name.tree", "Struktur" },
        { "accessible_name.details", "Details" }        
    };
}
