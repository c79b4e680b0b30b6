package sybase.isql;

/**
 * Stands for a fixed-point number with a width and a scale: a column of this class is created
 * as DECIMAL(width,scale). Only the class itself is used, and it is looked up by name.
 */
class FixedNumeric
{
}
