/*
 * Keeps the plan viewer's display preferences (seven colors, four node shape ids, name truncation
 * length, branch line thickness and three boolean flags) in static cached fields, backed by system
 * properties and a per-user file in the home directory. load() reads that file at most once,
 * merges it over the existing system properties, installs the result with System.setProperties and
 * calls reset(), which parses every cached field from those properties. Setters change only the
 * cache and mark it dirty. store() then copies the cache into the system properties and rewrites
 * the file. Calling reset() before store() drops unsaved changes, because setters never touch the
 * system properties themselves.
 */
package com.sybase.asa.planview;

import java.awt.Color;
import java.awt.SystemColor;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * All state is static, so every part of the viewer in this JVM sees the same preferences; the
 * private constructor prevents instances.
 */
final class PlanViewProperties
{
    // ********** Constructors **********

    private PlanViewProperties() { }


    // ********** Static Methods **********

    // ---------- Load / Store / Reset ----------
    static final void load ()
    {
        // _loaded is set before the file is read, so a missing or unreadable file is not read
        // again on later calls; every call after the first returns here.
        if (_loaded) return;

        _loaded     = true;
        // The current system properties become the defaults of props, so props.load adds or
        // overrides only the keys present in the file, and every other lookup falls through to the
        // original JVM values.
        Properties props = new Properties( System.getProperties() );

        // Any exception, including a missing file on first run, is swallowed; the cached fields
        // then come from reset()'s defaults or from system properties already set.
        try {
            BufferedInputStream in = new BufferedInputStream( new FileInputStream( _propertyFileName ) );
            try {
                props.load( in );
            } finally {
                in.close();
            }
        } catch ( Exception e ) { /* don't warn - user may not have any preferences */ }

        // Installing props globally is what lets reset() see the file's values, because
        // Integer.getInteger and Boolean.getBoolean read the system properties.
        System.setProperties( props );
        // reset() also clears _dirty, so freshly loaded values are not written back by store()
        // until a setter runs.
        reset();
    }

    static final void store ()
    {
        // Nothing is written unless a setter has accepted a value since the last load, reset or
        // store.
        if ( !_dirty ) return;
        // The flag is cleared before writing, so if the write throws, later store() calls return
        // at once until another setter marks the cache dirty again.
        _dirty = false;

        try
        {
            // Set all the runtime properties to the current state
            System.setProperty( COLOR_BG, _bgColor.getRGB() + "" );
            // Colors are saved as the signed decimal of getRGB(), which packs alpha, red, green
            // and blue into one int: opaque red is 0xFFFF0000, written as -65536, and
            // Integer.getInteger in reset() parses it back.
            System.setProperty( COLOR_TEXT, _textColor.getRGB() + "" );
            System.setProperty( COLOR_SLOW, _slowColor.getRGB() + "" );
            System.setProperty( COLOR_FAST, _fastColor.getRGB() + "" );
            System.setProperty( COLOR_LINE, _lineColor.getRGB() + "" );
            System.setProperty( COLOR_SELECTED_BG, _selectedBgColor.getRGB() + "" );
            System.setProperty( COLOR_SELECTED_TEXT, _selectedTextColor.getRGB() + "" );
            // Booleans are written as "true" or "false", the forms Boolean.valueOf and
            // Boolean.getBoolean recognize in reset().
            System.setProperty( PERFORMANCE_SHOW, _showKeyPerformance + "" );
            System.setProperty( PERFORMANCE_LINE, _maxLineThickness + "" );
            System.setProperty( NAMES_LONG, _showLongNames + "" );
            System.setProperty( NAMES_TRUNCATED_LENGTH, _truncatedLength + "" );
            // Shapes are saved as their SHAPE_ constant values, for example 6 for SHAPE_HEXAGON.
            System.setProperty( SHAPE_DEFAULT, _defaultShape + "" );
            System.setProperty( SHAPE_SCAN, _scanShape + "" );
            System.setProperty( SHAPE_IND_SCAN, _indScanShape + "" );
            System.setProperty( SHAPE_MATERIALIZED, _materializedShape + "" );
            System.setProperty( TESTING_MODE, _testingMode + "" );

            // Create a new Properties object with just the extension properties
            Properties newProps = new Properties( System.getProperties() );
            newProps.setProperty( COLOR_BG, System.getProperty( COLOR_BG ) );
            newProps.setProperty( COLOR_TEXT, System.getProperty( COLOR_TEXT ) );
            newProps.setProperty( COLOR_SLOW, System.getProperty( COLOR_SLOW ) );
            newProps.setProperty( COLOR_FAST, System.getProperty( COLOR_FAST ) );
            newProps.setProperty( COLOR_LINE, System.getProperty( COLOR_LINE ) );
            newProps.setProperty( COLOR_SELECTED_BG, System.getProperty( COLOR_SELECTED_BG ) );
            newProps.setProperty( COLOR_SELECTED_TEXT, System.getProperty( COLOR_SELECTED_TEXT ) );
            newProps.setProperty( PERFORMANCE_SHOW, System.getProperty( PERFORMANCE_SHOW ) );
            newProps.setProperty( PERFORMANCE_LINE, System.getProperty( PERFORMANCE_LINE ) );
            newProps.setProperty( NAMES_LONG, System.getProperty( NAMES_LONG ) );
            newProps.setProperty( NAMES_TRUNCATED_LENGTH, System.getProperty( NAMES_TRUNCATED_LENGTH ) );
            newProps.setProperty( SHAPE_DEFAULT, System.getProperty( SHAPE_DEFAULT ) );
            newProps.setProperty( SHAPE_SCAN, System.getProperty( SHAPE_SCAN ) );
            newProps.setProperty( SHAPE_IND_SCAN, System.getProperty( SHAPE_IND_SCAN ) );
            newProps.setProperty( SHAPE_MATERIALIZED, System.getProperty( SHAPE_MATERIALIZED ) );
            newProps.setProperty( TESTING_MODE, System.getProperty( TESTING_MODE ) );

            FileOutputStream fos = new FileOutputStream( _propertyFileName );
            // Properties.store writes only the object's own entries and not its defaults, so the
            // file receives just the keys set above, after a comment line and a timestamp line.
            newProps.store( fos, "ASAPlanView user prefrerences" );
            fos.close();
        }
        catch ( Exception e )
        {
            // The exception is printed to standard error and not rethrown, so store() returns
            // normally either way.
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds every cached value from the system properties. A key that is absent or not a valid
     * integer falls back to the default given here. A boolean is true only when its property is
     * "true"; only an absent PERFORMANCE_SHOW means true, matching the initial value.
     */
    static final void reset ()
    {
        // Integer.getInteger parses with Integer.decode, so a hand-edited value such as 0xFF0000
        // or #FF0000 is also accepted; the SystemColor defaults follow the desktop's current
        // colors.
        _bgColor           = new    Color( Integer.getInteger( COLOR_BG, SystemColor.window.getRGB() ).intValue() );
        _lineColor         = new    Color( Integer.getInteger( COLOR_LINE, SystemColor.textText.getRGB() ).intValue() );
        _textColor         = new    Color( Integer.getInteger( COLOR_TEXT, SystemColor.textText.getRGB() ).intValue() );
        _slowColor         = new    Color( Integer.getInteger( COLOR_SLOW, Color.red.getRGB() ).intValue() );
        _fastColor         = new    Color( Integer.getInteger( COLOR_FAST, SystemColor.textText.getRGB() ).intValue() );
        _selectedBgColor   = new    Color( Integer.getInteger( COLOR_SELECTED_BG, SystemColor.textHighlight.getRGB() ).intValue() );
        _selectedTextColor = new    Color( Integer.getInteger( COLOR_SELECTED_TEXT, SystemColor.textHighlightText.getRGB() ).intValue() );
        // Boolean.getBoolean would treat an absent key as false, so the raw string is read with a
        // "true" fallback instead; Boolean.valueOf ignores case, as does getBoolean below.
        _showKeyPerformance =       Boolean.valueOf( System.getProperty( PERFORMANCE_SHOW, "true" ) ).booleanValue();
        _maxLineThickness   =       Integer.getInteger( PERFORMANCE_LINE, 6 ).intValue();
        _showLongNames      =       Boolean.getBoolean( NAMES_LONG );
        _truncatedLength    =       Integer.getInteger( NAMES_TRUNCATED_LENGTH, 18 ).intValue();
        // Shape defaults match the field initializers, so a load() without a file changes no
        // shape.
        _defaultShape       =       Integer.getInteger( SHAPE_DEFAULT, SHAPE_ROUND_RECTANGLE ).intValue();
        _scanShape          =       Integer.getInteger( SHAPE_SCAN, SHAPE_RECTANGLE ).intValue();
        _indScanShape       =       Integer.getInteger( SHAPE_IND_SCAN, SHAPE_TOP_TRAPEZOID ).intValue();
        _materializedShape  =       Integer.getInteger( SHAPE_MATERIALIZED, SHAPE_HEXAGON ).intValue();
        _testingMode        =       Boolean.getBoolean( TESTING_MODE );

        // Setter changes not yet stored are dropped here: the fields now hold only what the system
        // properties contain.
        _dirty = false;
    }

    // ---------- Accessors and Mutators ----------
    static final Color getBgColor () { return _bgColor; }

    /**
     * Color setters accept any value without checks; nothing reaches the system properties or the
     * file until store().
     */
    static final void  setBgColor ( Color newColor )
    {
        _bgColor = newColor;
        _dirty   = true;
    }

    static final Color getLineColor () { return _lineColor; }

    static final void  setLineColor ( Color newColor )
    {
        _lineColor = newColor;
        _dirty     = true;
    }

    static final Color getTextColor () { return _textColor; }

    static final void  setTextColor ( Color newColor )
    {
        _textColor = newColor;
        _dirty     = true;
    }

    static final Color getFastColor () { return _fastColor; }

    static final void  setFastColor ( Color newColor )
    {
        _fastColor = newColor;
        _dirty     = true;
    }

    static final Color getSlowColor () { return _slowColor; }

    static final void  setSlowColor ( Color newColor )
    {
        _slowColor = newColor;
        _dirty     = true;
    }

    static final Color getSelectedBgColor () { return _selectedBgColor; }

    static final void  setSelectedBgColor ( Color newColor )
    {
        _selectedBgColor = newColor;
        _dirty           = true;
    }

    static final Color getSelectedTextColor () { return _selectedTextColor; }

    static final void  setSelectedTextColor ( Color newColor )
    {
        _selectedTextColor = newColor;
        _dirty             = true;
    }

    static final boolean getShowLongNames () { return _showLongNames; }

    static final void    setShowLongNames ( boolean showLongNames )
    {
        _showLongNames = showLongNames;
        _dirty         = true;
    }

    static final boolean getShowKeyPerformance () { return _showKeyPerformance; }

    static final void    setShowKeyPerformance ( boolean showKeyPerformance )
    {
        _showKeyPerformance = showKeyPerformance;
        _dirty              = true;
    }

    static final int     getMaxLineThickness () { return _maxLineThickness; }

    static final void    setMaxLineThickness ( int maxLineThickness )
    {
        // Only values from 1 to Integer.MAX_VALUE - 1 are taken; 0 or -3 leaves both the thickness
        // and _dirty unchanged, with no error.
        if (
            ( maxLineThickness > 0 ) &&
            ( maxLineThickness < Integer.MAX_VALUE )
            )
        {
            _maxLineThickness = maxLineThickness;
            _dirty = true;
        }
    }

    static final int     getTruncatedLength () { return _truncatedLength; }

    static final void    setTruncatedLength ( int truncatedLength )
    {
        // Same range rule as setMaxLineThickness: 18 is kept, 0 is ignored silently.
        if (
            ( truncatedLength > 0 ) &&
            ( truncatedLength < Integer.MAX_VALUE )
            )
        {
            _truncatedLength = truncatedLength;
            _dirty = true;
        }
    }

    static final int     getDefaultShape () { return _defaultShape; }

    /**
     * Shape ids are not checked against the SHAPE_ constants; any int is cached and later stored.
     */
    static final void    setDefaultShape ( int shape )
    {
        _defaultShape = shape;
        _dirty = true;
    }

    static final int     getMaterializedShape () { return _materializedShape; }

    static final void    setMaterializedShape ( int shape )
    {
        _materializedShape = shape;
        _dirty = true;
    }

    static final int     getScanShape () { return _scanShape; }

    static final void    setScanShape ( int shape )
    {
        _scanShape = shape;
        _dirty = true;
    }

    static final int     getIndScanShape () { return _indScanShape; }

    static final void    setIndScanShape ( int shape )
    {
        _indScanShape = shape;
        _dirty = true;
    }

    static final boolean getTestingMode () { return _testingMode; }

    static final void    setTestingMode ( boolean testingMode )
    {
        _testingMode = testingMode;
        _dirty = true;
    }

    // ********** Attributes **********

    // ---------- Filenames and path separator ----------
    private static String _propertyFileName = System.getProperty( "user.home" ) +
                                               System.getProperty( "file.separator" ) +
                                                ".ASAPlanView";
    private static String _pathSeparator    = System.getProperty( "path.separator" );

    // ---------- Cached property values ----------
    private static boolean _dirty;
    /**
     * _loaded guards load(); _dirty, declared above, is set by each setter that accepts a value
     * and cleared by reset() and store().
     */
    private static boolean _loaded;

    /**
     * These initial values equal reset()'s defaults, so getters return usable values even if
     * load() is never called.
     */
    private static Color _selectedBgColor   = SystemColor.textHighlight;
    private static Color _selectedTextColor = SystemColor.textHighlightText;
    private static Color _bgColor           = SystemColor.window;
    private static Color _textColor         = SystemColor.textText;
    private static Color _lineColor         = SystemColor.textText;
    private static Color _fastColor         = SystemColor.textText;
    private static Color _slowColor         = Color.red;
    private static boolean _showKeyPerformance = true;
    private static boolean _showLongNames      = false;
    private static int     _truncatedLength    = 18;
    private static int     _maxLineThickness   = 6;
    private static int     _defaultShape       = PlanViewProperties.SHAPE_ROUND_RECTANGLE;
    private static int     _materializedShape  = PlanViewProperties.SHAPE_HEXAGON;
    private static int     _scanShape          = PlanViewProperties.SHAPE_RECTANGLE;
    private static int     _indScanShape       = PlanViewProperties.SHAPE_TOP_TRAPEZOID;
    private static boolean _testingMode        = false;

    // ********** Constants **********

    // ---------- Property names ----------
    private static final String       COLOR_SELECTED_BG = "ASAPlanView.Color.Selected.Bg";
    /**
     * Each key names both a system property and an entry in the preferences file; renaming a key
     * leaves values saved under the old name unread, so they fall back to defaults.
     */
    private static final String       COLOR_SELECTED_TEXT = "ASAPlanView.Color.Selected.Text";
    private static final String       COLOR_BG          = "ASAPlanView.Color.Background";
    private static final String       COLOR_LINE        = "ASAPlanView.Color.Line";
    private static final String       COLOR_TEXT        = "ASAPlanView.Color.Text";
    private static final String       COLOR_FAST        = "ASAPlanView.Color.Fast";
    private static final String       COLOR_SLOW        = "ASAPlanView.Color.Slow";
    private static final String       NAMES_LONG        = "ASAPlanView.Names.Long";
    private static final String       NAMES_TRUNCATED_LENGTH = "ASAPlanView.Names.TruncatedLength";
    private static final String       PERFORMANCE_SHOW  = "ASAPlanView.Performance.show";
    private static final String       PERFORMANCE_LINE  = "ASAPlanView.Performance.line";
    private static final String       SHAPE_DEFAULT         = "ASAPlanView.Shape.Default";
    private static final String       SHAPE_MATERIALIZED    = "ASAPlanView.Shape.Materialized";
    private static final String       SHAPE_SCAN            = "ASAPlanView.Shape.Scan";
    private static final String       SHAPE_IND_SCAN        = "ASAPlanView.Shape.IndScan";
    private static final String       TESTING_MODE          = "ASAPlanView.Debug.TestingMode";


    // ---------- Shape values ----------
    public  static final int SHAPE_ROUND_RECTANGLE = 0;
    /**
     * Shape ids are saved as these ints, so renumbering them changes how previously stored
     * preferences are read back.
     */
    public  static final int SHAPE_RECTANGLE = 1;
    public  static final int SHAPE_RIGHT_QUADRILATERAL = 2;
    public  static final int SHAPE_LEFT_QUADRILATERAL = 3;
    public  static final int SHAPE_BOTTOM_TRAPEZOID = 4;
    public  static final int SHAPE_TOP_TRAPEZOID = 5;
    public  static final int SHAPE_HEXAGON = 6;
    public  static final int SHAPE_OVAL = 7;
}
