package complex.collections;

/**
 *  Row sorting
 */
public class Sort
{
    /**
     * In-place quicksort. It recurses into the smaller part and loops over the larger one, which
     * keeps recursion depth logarithmic. direction multiplies every comparison, so a negative
     * value sorts in reverse. Returns false for fewer than two elements.
     */
    private static boolean quickSort(IDataSeries rows, int left, int right, complex.shared.IComparer comparer, int direction)
    {
        // A negative left bound is treated as 0.
        left = Math.max(0, left);
        if ((right - left) < 1)
            return false;
        do
        {
            // Middle pivot: left 0 and right 9 pick index 4.
            Object pivot = rows.get(left + ((right - left) >> 1));
            int i = left;
            int j = right;
            do
            {
                // A comparer exception is printed, and partitioning goes on from wherever i and j
                // stopped.
                try
                {
                    while ((i < rows.count()) && comparer.Compare(rows.get(i), pivot) * direction < 0)
                        i++;
                    while ((j >= 0) && comparer.Compare(pivot, rows.get(j)) * direction < 0)
                        j--;
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                if (i > j)
                    break;
                if (i < j)
                {
                    Object temp = rows.get(i);
                    rows.set(i, rows.get(j));
                    rows.set(j, temp);
                }
                i++;
            } while (i <= --j);
            // Recurse on the smaller side, then continue the loop with the larger side.
            if ((j - left) <= (right - i))
            {
                if ((left < j) && (!quickSort(rows, left, j, comparer, direction)))
                    return false;
                left = i;
            }
            else
            {
                if ((i < right) && (!quickSort(rows, i, right, comparer, direction)))
                    return false;
                right = j;
            }
        } while (left < right);
        return true;
    }

    /**
     * Return index of the element at or before time
     * @param rows - rows
     * @param left - left bound of the search
     * @param time - key
     * @return index
     */
    public static int getIndex(IDataSeries rows, int left, Long time)
    {
        if (rows.count() > 0)
        {
            // Starts one below the binary-search result, then walks forward while elements are <=
            // time. The result is the last index not after time. For [10,20,30]: time 25 gives 1,
            // and time 5 gives -1.
            int index = Math.max(0, getIndex(rows, time, left) - 1);
            while (time >= ((Long)rows.get(index)))
            {
                if (index >= (rows.count() - 1))
                    return index;
                index++;
            }
            return index - 1;
        }
        return -1;
    }

    /**
     * Get value index
     * @param rows - rows
     * @param comparer - comparer
     * @param key - key
     * @param left - left
     * @param right - right
     * @return index
     */
    public static int getIndex(IDataSeries rows, complex.shared.IComparer comparer, Object key, int left, int right)
    {
        // A negative left or reversed bounds give -1.
        if (left < 0 || right < left)
            return -1;
        int index = 0;
        int sign = 0;
        int hi = right;
        int lo = left;
        while (lo <= hi)
        {
            index = (hi + lo) / 2;
            sign = comparer.Compare(rows.get(index), key);
            if (sign < 0)
                lo = index + 1;
            else
                hi = index - 1;
        }
        // lo is now the first index whose element is not below key. An exact match or an empty
        // lower side returns it; otherwise hi is returned, the last index below key. For
        // [10,20,30] over 0..2, key 25 gives 1 and key 20 gives 1.
        index = Math.min(lo, right);
        return (sign == 0) || (comparer.Compare(rows.get(index), key) == 0) || (hi < 0) ?
               index : Math.min(right, hi);
    }

    /**
     * Get value index
     * @param rows - rows
     * @param key - key
     * @return index
     */
    public static int getIndex(IDataSeries rows, Long key)
    {
        return getIndex(rows, 0, key);
    }

    /**
     * Get value index
     * @param rows - rows
     * @param key - key
     * @param left - left
     * @return index
     */
    public static int getIndex(IDataSeries rows, Long key, int left)
    {
        return getIndex(rows, key, left, rows.count() - 1);
    }

    /**
     * Get value index
     * @param rows - rows
     * @param key - key
     * @param left - left
     * @param right - right
     * @return index
     */
    public static int getIndex(IDataSeries rows, Long key, int left, int right)
    {
        // Elements and key must be Long; both sides are cast.
        return getIndex(rows, new complex.shared.IComparer()
        {
            public int Compare(Object v1, Object v2)
            {
                return ((Long)v1).compareTo((Long)v2);
            }
        }, key, left, right);
    }

    /**
     * Sort rows
     * @param rows - rows
     * @param comparer - comparer
     */
    public static void sort(IDataSeries rows, complex.shared.IComparer comparer)
    {
        // Direction 1 sorts ascending.
        quickSort(rows, 0, rows.count() - 1, comparer, 1);
    }

    /**
     * Sort rows
     * @param rows - rows
     * @param comparer - comparer
     * @param direction - >0 - right; <0 - left;
     */
    public static void sort(IDataSeries rows, complex.shared.IComparer comparer, int direction)
    {
        quickSort(rows, 0, rows.count() - 1, comparer, direction);
    }
}
