package sybase.isql;

/**
 * Adds no instance state; the only member overridden here is getContents, so every instance
 * exposes the same shared static table.
 */
public class IndexWizardResources_zh_CN extends IndexWizardResourcesBase {

    /**
     * Each row is {key, value}, and the key must match the caller's string exactly, including
     * whitespace. For example, "error occurred while tuning " ends in a space and "Could not save
     * query\n" ends in a newline, and their values carry the same trailing character so that text
     * joined after them keeps its spacing. Changing a key's wording, rather than its value,
     * changes what gets looked up.
     */
    static final Object[][] _contents = {
            
            // Title for the Index Wizard Dialog
            { "Title", "\u7d22\u5f15\u987e\u95ee" },
            // Button Labels
            { "OK", "\u786e\u5b9a" }, { "Cancel", "\u53d6\u6d88" },
            { "Help", "\u5e2e\u52a9" },
            { "Next >", "\u4e0b\u4e00\u6b65 >(&N)" },
            { "< Back", "< \u4e0a\u4e00\u6b65(&B)" },
            { "Close", "\u5173\u95ed" }, { "Yes", "\u662f" },
            { "No", "\u5426" },
            // Misc. Labels and Messages
            {
                    "NO VALID STATEMENTS",
                    "\u7d22\u5f15\u987e\u95ee\u68c0\u6d4b\u4e0d\u5230 SELECT\u3001UPDATE \u6216 DELETE \u8bed\u53e5\u3002 \u8bf7\u5728\u201cSQL \u8bed\u53e5\u201d\u9762\u677f\u4e2d\u5199\u5165\u5355\u4e2a\u8bed\u53e5\uff0c \u5e76\u4e14\u4e0d\u5e26\u6ce8\u91ca\uff0c \u7136\u540e\u91cd\u65b0\u8fd0\u884c\u7d22\u5f15\u987e\u95ee\u3002" },
            {
                    "MULTIPLE STATEMENTS SELECTED",
                    "\u7d22\u5f15\u987e\u95ee\u4e00\u6b21\u53ea\u80fd\u6b63\u786e\u5206\u6790\u4e00\u4e2a SQL \u67e5\u8be2\u3002\u8bf7\u786e\u4fdd\u201cSQL \u8bed\u53e5\u201d\u9762\u677f\u4e2d \u53ea\u5305\u542b\u4e00\u4e2a\u8bed\u53e5\u3002" },
            { "error occurred while tuning ", "\u8fdb\u884c\u4f18\u5316\u65f6\u51fa\u73b0\u9519\u8bef " },
            { "No index results available.  Not generating summary data.",
                    "\u6ca1\u6709\u53ef\u7528\u7684\u7d22\u5f15\u7ed3\u679c\u3002\u6ca1\u6709\u751f\u6210\u6982\u89c8\u6570\u636e\u3002" },
            { "Some queries were discarded after causing parser/optimizer errors.",
                    "\u7531\u4e8e\u5206\u6790\u7a0b\u5e8f/\u4f18\u5316\u7a0b\u5e8f\u9519\u8bef\uff0c\u65e0\u6cd5\u5206\u6790\u67e5\u8be2\u3002\u8bf7\u786e\u4fdd\u201cSQL \u8bed\u53e5\u201d\u9762\u677f\u4e2d \u53ea\u5305\u542b\u4e00\u4e2a\u8bed\u53e5\uff0c\u5e76\u9a8c\u8bc1\u8be5\u8bed\u53e5\u6b63\u786e\u3002" },
            { "Index Consultant Warning", "\u7d22\u5f15\u987e\u95ee\u8b66\u544a" },
            { "Index Consultant Error", "\u7d22\u5f15\u987e\u95ee\u9519\u8bef" },
            { "Error: Plan could not be obtained.",
                    "\u9519\u8bef: \u65e0\u6cd5\u83b7\u53d6\u8ba1\u5212\u3002" },
            {
                    "The necessary tables to run the Index Conultant could not be found.",
                    "\u627e\u4e0d\u5230\u8fd0\u884c\u7d22\u5f15\u987e\u95ee\u6240\u9700\u7684\u8868\u3002\u8bf7\u66f4\u65b0\u6570\u636e\u5e93\uff0c\u7136\u540e\u7ee7\u7eed\u3002" },
            { "Could not save query\n", "\u65e0\u6cd5\u4fdd\u5b58\u67e5\u8be2\n" },
            
            // Preference strings
            {
                    "You can create clustered indexes.  Clustered indexes can dramatically improve the performance of some types of index scans, but require a table reorganization to be effective; this will increase the time needed to implement the recommended indexes.",
                    "\u805a\u7c07\u7d22\u5f15\u53ef\u4ee5\u5927\u5927\u6539\u5584\u67d0\u4e9b\u7c7b\u578b\u7684\u7d22\u5f15\u626b\u63cf\u7684\u6027\u80fd\uff0c\u4f46\u662f\u5b83\u9700\u8981\u91cd\u65b0\u7ec4\u7ec7\u8868\u624d\u80fd\u751f\u6548\uff1b\u8fd9\u5c06\u4f1a\u589e\u52a0\u5b9e\u73b0\u63a8\u8350\u7684\u7d22\u5f15\u6240\u9700\u7684\u65f6\u95f4\u3002" },
            { "Recommend clustered indexes",
                    "\u63a8\u8350\u4f7f\u7528\u805a\u7c07\u7d22\u5f15(&R)" },
            {
                    "You can keep existing secondary indexes or tune indexes from scratch.  When keeping existing secondary indexes, the benefit is taken relative to the existing indexes; when starting from scratch, the benefit of each index considered is taken relative to an unindexed database, except for primary and foreign keys and unique constraints.If you are tuning a small subset of the total workload for the database, you should keep existing secondary indexes.",
                    "\u60a8\u53ef\u4ee5\u9009\u62e9\u4fdd\u7559\u73b0\u6709\u6b21\u7ea7\u7d22\u5f15\u3002\u9009\u62e9\u8be5\u9009\u9879\u53ef\u786e\u4fdd\u7531\u5176\u4ed6\u67e5\u8be2\u4f7f\u7528\u7684\u7d22\u5f15\u4e0d\u4f1a\u88ab\u5220\u9664\u3002" },
            { "Keep existing secondary indexes",
                    "\u4fdd\u7559\u73b0\u6709\u6b21\u7ea7\u7d22\u5f15(&K)" },
            {
                    "You can limit the size of indexes considered.  A lower limit will generally cause the index tuner to take longer to complete.  Lower limits will also reduce the potential performance increase provided by the Consultant .  This limit does not include physical indexes, keys, and constraints that already exist in the database.",
                    "\u60a8\u53ef\u4ee5\u9650\u5236\u8003\u8651\u4f7f\u7528\u7684\u7d22\u5f15\u7684\u5927\u5c0f\u3002\u8f83\u4f4e\u7684\u9650\u5236\u901a\u5e38\u4f1a\u5bfc\u81f4\u7d22\u5f15\u4f18\u5316\u7a0b\u5e8f\u9700\u8981\u8f83\u957f\u65f6\u95f4\u624d\u80fd\u5b8c\u6210\u3002\u8f83\u4f4e\u7684\u9650\u5236\u8fd8\u4f1a\u964d\u4f4e\u5411\u5bfc\u53ef\u80fd\u63d0\u4f9b\u7684\u6027\u80fd\u6539\u5584\u3002\u8be5\u9650\u5236\u4e0d\u5305\u62ec\u6570\u636e\u5e93\u4e2d\u5df2\u7ecf\u5b58\u5728\u7684\u7269\u7406\u7d22\u5f15\u3001\u952e\u548c\u7ea6\u675f\u3002" },
            { "Limit the size of recommended indexes to",
                    "\u5c06\u63a8\u8350\u7d22\u5f15\u7684\u5927\u5c0f\u9650\u5236\u4e3a(&L)" },
            { "megabytes", "\u5146\u5b57\u8282(&M)" },
            { "megabytes_current", "\u5146\u5b57\u8282" },
            { "% of current table pages", "\u5360\u5f53\u524d\u8868\u9875\u7684\u767e\u5206\u6bd4(&P)" },
            { "% of current table pages current", "\u5360\u5f53\u524d\u8868\u9875\u7684\u767e\u5206\u6bd4" },
            { "Current size of physical indexes", "\u7269\u7406\u7d22\u5f15\u7684\u5f53\u524d\u5927\u5c0f" },
            
            // Result labels and data
            { "Here are the results of the index tuning analysis",
                    "\u7d22\u5f15\u4f18\u5316\u5206\u6790\u7ed3\u679c" },
            { "Summary", "\u6982\u89c8" },
            { "Virtual Indexes", "\u63a8\u8350\u7684\u7d22\u5f15" },
            { "Updates", "\u66f4\u65b0" },
            { "Unused Indexes", "\u672a\u4f7f\u7528\u7684\u7d22\u5f15" },
            { "Log", "\u65e5\u5fd7" }, { "Plan View Option:", "\u8ba1\u5212\u67e5\u770b\u9009\u9879:" },
            { "Show Plan", "\u663e\u793a\u8ba1\u5212(&P)" },
            { "Show Plan Without Index", "\u663e\u793a\u8ba1\u5212(&S)" },
            { "Without Virutal Indexes", "\u4e0d\u5e26\u865a\u62df\u7d22\u5f15" },
            { "With Virtual Indexes", "\u5e26\u865a\u62df\u7d22\u5f15" },
            { "ID", "ID" },
            { "Attribute", "\u5c5e\u6027" }, { "Value", "\u503c" },
            { "Total number of recommended indexes", "\u63a8\u8350\u7684\u7d22\u5f15\u603b\u6570" },
            { "Additional index space requirement (pages)", "\u9644\u52a0\u7d22\u5f15\u7a7a\u95f4\u8981\u6c42\uff08\u9875\uff09" },
            {
                    "Total maintenance cost of all recommended indexes",
                    "\u6240\u6709\u63a8\u8350\u7d22\u5f15\u7684\u7ef4\u62a4\u603b\u6210\u672c" },
            { "Total benefit of recommended indexes", "\u63a8\u8350\u7d22\u5f15\u7684\u603b\u6536\u76ca" },
            { "RI_CREATOR", "\u521b\u5efa\u8005" },
            { "RI_TABLE", "\u8868" },
            { "RI_COLUMNS", "\u5217" },
            { "RI_CLUSTERED", "\u805a\u7c07" },
            { "RI_TYPE", "\u7c7b\u578b" },
            { "RI_PAGES", "\u9875\u6570" },
            { "RI_RELEVENT_BENEFIT", "\u76f8\u5173\u6536\u76ca" },
            { "RI_TOTAL_BENEFIT", "\u603b\u6536\u76ca" },
            { "RI_UPDATE_COST", "\u66f4\u65b0\u6210\u672c" },
            { "RI_TOTAL_COST_BENEFIT", "\u603b\u6210\u672c\u6536\u76ca" },
            { "UI_TABLE", "\u8868" },
            { "UI_SECONDARY_INDEX", "\u6b21\u7ea7\u7d22\u5f15" },
            { "L_TIME", "\u65f6\u95f4" },
            { "L_MESSAGE_TYPE", "\u6d88\u606f\u7c7b\u578b" },
            { "L_MESSAGE", "\u6d88\u606f" },
            { "U_QUERY_TYPE", "\u67e5\u8be2\u7c7b\u578b" },
            { "U_ROWS_AFFECTED", "\u4f30\u8ba1\u53d7\u5f71\u54cd\u7684\u884c" },
            { "U_TABLES", "\u8868" },
            { "U_COLUMNS", "\u5217" },
            
            // Script strings
            { "Here is the script based on the Tindex tuning results",
                    "\u57fa\u4e8e\u7d22\u5f15\u4f18\u5316\u7ed3\u679c\u7684\u811a\u672c" },
            { "Use Script", "\u8fd0\u884c\u811a\u672c(&R)" },
            {
                    "warning before adding script",
                    "\u5c1a\u672a\u4e3a\u7d22\u5f15\u6307\u5b9a\u6709\u610f\u4e49\u7684\u540d\u79f0\u3002 \u662f\u5426\u4ecd\u8981\u7ee7\u7eed\uff1f" },
            { "Save Script", "\u4fdd\u5b58(&S)..." },
            { "Save Query", "\u4fdd\u5b58\u67e5\u8be2" },
            { "Are you sure you want to overwrite {0}?",
                    "\u662f\u5426\u786e\u5b9e\u8981\u8986\u76d6 {0}\uff1f" },
            {
                    "This script has already been previously executed.  Are you sure you wish to run it agin?",
                    "\u8be5\u811a\u672c\u4ee5\u524d\u88ab\u6267\u884c\u8fc7\u3002\u662f\u5426\u786e\u5b9e\u8981\u518d\u6b21\u8fd0\u884c\u5b83\uff1f" },
            
            // Plan viewer strings
            { "Plan Viewer", "\u8ba1\u5212\u67e5\u770b\u5668" },
            { "Working", "\u6b63\u5728\u5904\u7406..." },
            { "Loading plan - please wait", "\u6b63\u5728\u88c5\u8f7d\u8ba1\u5212 - \u8bf7\u7a0d\u5019" },
            { "Remove virtual indexes", "\u5220\u9664\u865a\u62df\u7d22\u5f15(&I)" },
            { "Show virtual indexes", "\u663e\u793a\u865a\u62df\u7d22\u5f15(&I)" }
            
    };
    
    /**
     * Returns the static array itself, not a copy, as rows whose element 0 is the key and element
     * 1 the value. A caller that writes into a row therefore changes the text for every instance
     * and for every later lookup.
     */
    public Object[][] getContents() {
        return _contents;
    }
}
