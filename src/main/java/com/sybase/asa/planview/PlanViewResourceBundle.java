/*
 * Supplies the viewer's default English text as key/value pairs through ListResourceBundle.
 * ResourceBundle.getBundle finds this class by its base name and uses it when no language-specific
 * subclass matches the locale, and as the parent of any that does. Keys are grouped by where the
 * text appears: general buttons and errors, the plan popup menu, node labels, the customize
 * dialog, print setup, printed output and the subqueries dialog. Some values are MessageFormat
 * patterns with numbered placeholders.
 */
package com.sybase.asa.planview;

import java.util.ListResourceBundle;

/**
 * Resources for the US (by default).
 * There are two basic types of keys:
 *  Those that have "_mnemonic" as a suffix contain a single letter in English
 *      and should also contain a letter in every other language (assuming there
 *      is a translation in this Swing resource file for the corresponding
 *      piece of text)
 *  Everything else needs to be translated
 */
public class PlanViewResourceBundle extends ListResourceBundle
{
    /**
     * ListResourceBundle calls getContents to build its key lookup; every row must be a
     * two-element key/value pair, and a null key or value there makes that lookup throw.
     */
    public Object[][] getContents()
       {
            // The shared static array itself is returned, not a copy.
            return contents;
       }
    
    /**
     * Every _mnemonic value here is a letter found in its label, for example "x" in "Selected
     * text:" or "t" in " pages tall by ". Among the patterns, "view.runtime" formats 7.5 as
     * "7.50%", and "view.row_count" shows a whole number, such as "rows: 1,200" under a US locale.
     * The empty "print.fit_to_1" and "print.scale_to_1" mark where a number field sits between the
     * numbered text pieces of a sentence.
     */
    static final Object[][] contents = {
            // ---------- General text ----------
        { "error", "Error" },
        { "completed", "Completed" },
        { "ok", "OK" },
        { "cancel", "Cancel" },
        
            // ---------- Contextual help ----------
        { "ok_description", "Processes your input and does any default action, such as closing the dialog" },
        { "cancel_description", "Cancel the current operation and close the dialog" },
        
            // ---------- Sticky alert titles and strings ----------
        { "error.no_plan", "No plan." },
        { "error.invalid_plan.message", "Invalid plan." },
        { "help.error.message", "Help file not found." },
        
            // ********** Plan popup menu **********
            // ---------- Menu items ----------
        { "popup.customize", "Customize..." },
        { "popup.customize_mnemonic", "C" },
        { "popup.print", "Print..." },
        { "popup.print_mnemonic", "P" },
        { "popup.more_subqueries", "More..." },
        { "popup.help", "Help" },
        { "popup.help_mnemonic", "H" },
        
            // ---------- Node text ----------
        { "view.row_count", "rows: {0, number, integer}" },
        { "view.runtime", "{0, number, ##0.00}%" },
        
            // ********** Customization Dialog Box **********
            // ---------- Titles for tabbed panes ----------
        { "customize.title", "Customize" },
        { "customize.colors", "Colors" },
        { "customize.shapes", "Shapes" },
        
            // ---------- Colors ----------
        { "customize.text", "Text:" },
        { "customize.text_mnemonic", "T" },
        { "customize.fast", "Fast:" },
        { "customize.fast_mnemonic", "F" },
        { "customize.slow", "Slow:" },
        { "customize.slow_mnemonic", "S" },
        { "customize.background", "Background:" },
        { "customize.background_mnemonic", "B" },
        { "customize.line", "Line:" },
        { "customize.line_mnemonic", "L" },
        { "customize.selected_text", "Selected text:" },
        { "customize.selected_text_mnemonic", "x" },
        { "customize.selected_background", "Selected background:" },
        { "customize.selected_background_mnemonic", "a" },
        { "customize.show_long_names", "Show long names" },
        { "customize.show_long_names_mnemonic", "o" },
        { "customize.performance_show", "Show percent cost" },
        { "customize.performance_show_mnemonic", "p" },
        { "customize.truncated_length", "Short name length:" },
        { "customize.truncated_length_mnemonic", "g" },
        { "customize.performance_line", "Branch line thickness:" },
        { "customize.performance_line_mnemonic", "r" },
        { "customize.color_choice_combobox.custom", "Custom" },
        
            // ---------- Shapes ----------
        { "customize.default_shape", "Default:" },
        { "customize.default_shape_mnemonic", "D" },
        { "customize.scan_shape", "Scan:" },
        { "customize.scan_shape_mnemonic", "c" },
        { "customize.ind_scan_shape", "Index scan:" },
        { "customize.ind_scan_shape_mnemonic", "I" },
        { "customize.materialized_shape", "Materialized:" },
        { "customize.materialized_shape_mnemonic", "M" },
        

            // ********** Print Setup **********
            // ---------- Print Setup dialog box ----------
        { "print.title", "Print Setup" },
        { "print.scale", "Scaling" },
        { "print.print_basic", "Print basic" },
        { "print.print_basic_mnemonic", "b" },
        { "print.print_details", "Print details" },
        { "print.print_details_mnemonic", "d" },
        { "print.print_documented", "Print full statistics" },
        { "print.print_documented_mnemonic", "u" },        
        { "print.page_setup", "Page..." },
        { "print.page_setup_mnemonic", "a" },
        { "print.printer_setup", "Printer..." },
        { "print.printer_setup_mnemonic", "P" },
        { "print.fit_to_0", "Fit to:" },
        { "print.fit_to_mnemonic", "F" },
        { "print.fit_to_1", "" },   // Number field
        { "print.fit_to_2", " pages tall by " },
        { "print.fit_to_2_mnemonic", "t" },
        { "print.fit_to_3", " pages wide" },
        { "print.fit_to_3_mnemonic", "w" },
        { "print.scale_to_0", "Scale to:" },
        { "print.scale_to_mnemonic", "S" },
        { "print.scale_to_1", "" },     // Number field
        { "print.scale_to_2", " % normal size" },
        
            // ---------- Printable output ----------
        { "printable.header", "{0, date, medium} - {1}" },
        { "printable.footer", "{0}{1, number, integer}" },
        { "printable.row_ids", "ABCDEFGHIJKLMNOPQRSTUVWXYZ" },
        
            // ---------- Sticky alert titles and strings ----------
        { "message.print_absent", "Printing not available from this application." },
        { "message.print_done", "Done printing." },
        { "message.print_failed", "Failed printing..." },
        
            // ********** Subqueries dialog **********
            // ---------- Title ----------
        { "input.subqueries", "Invoked sub-queries:" },
        { "input.title_subqueries", "Select sub-query" },
        
            // Accessibility information
        { "accessible_name.subqueries", "Subqueries" },
        { "accessible_name.tree", "Tree" },
        { "accessible_name.details", "Details" }        
    };
}
