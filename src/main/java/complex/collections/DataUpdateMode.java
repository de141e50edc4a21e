/*
 * Enumerates three data update modes: Live, Index and EndIndex.
 */
package complex.collections;

public enum DataUpdateMode
{
    Live,
    Index,
    EndIndex;
}
