/*
 * Sorts the image holders on template pages by file name, by digits in the file name, by date, or
 * leaves them in manual order. Each sort type is a shared TIHComparer that must be prepared with
 * the vector before sorting: prepare fills a per-comparer Hashtable with one Comparable key per
 * item, and compare only looks keys up. getComparer maps the integer sort codes stored on a
 * TemplateObjectVector to these comparers, falling back to manual. SortTemplateCategory sorts one
 * page, either whole or with non-automatic objects kept in place. SortPagesVector and
 * getSortCommand apply it to every page and wrap the result in a command.
 */
package bridevik.template;

import bridevik.app.commands.Command;
import bridevik.app.project.ProjectWindow;
import bridevik.utils.Misc;
import bridevik.utils.TemplateObjectUtils;
import bridevik.utils.imaging.ImageMetadata;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  Module for sorting TIHs on a TemplateObjectVector.
 */
public class TemplateSorting {

    /**
     * Subclasses supply getValues to compute keys and isReversed to pick direction; compare is
     * shared, so descending variants differ from ascending ones only by the sign of the key
     * comparison.
     */
    public abstract static class TIHComparer
            implements Comparator {
        public abstract String toString();

        public final String getName() {
            return toString();
        }

        public abstract int getSortType();

        protected abstract void getValues(final Vector v);
        /**
         * Maps each prepared item to its sort key; items for which getValues stores nothing have
         * no entry, and compare treats them as unkeyed.
         */
        protected final Hashtable hash = new Hashtable();
        public Hashtable getHash() {
            return hash;
        }

        /**
         * Clearing first matters because each comparer is a single static instance reused across
         * sorts, so keys from an earlier vector would otherwise stay in the table.
         */
        public final void prepare(Vector v) {
            hash.clear();
            getValues(v);
        }

        protected abstract boolean isReversed();

        /**
         * Nulls sort after everything, and unkeyed items sort after keyed ones, ordered among
         * themselves by toString; neither rule is flipped by isReversed, so in a descending sort
         * they still end up last.
         */
        public int compare(Object a, Object b) {
            if (a == null) {
                if (b == null)
                    return 0;
                else
                    return 1;
            } else if (b == null)
                return -1;
            final Comparable sa = (Comparable) this.hash.get(a);
            final Comparable sb = (Comparable) this.hash.get(b);
            if (sa == null) {
                if (sb == null)
                    return a.toString().compareTo(b.toString());
                else
                    return 1;
            } else if (sb == null)
                return -1;
            // Only this key comparison is negated for reversed comparers, e.g. keys "a.jpg" and
            // "b.jpg" give a negative result ascending and a positive one descending.
            int result = sa.compareTo(sb);
            return (isReversed() ? (-result) : result);
        }
    }  // end TIHComparer class

    /**
     * Keys are lowercased file names, so this order ignores letter case and directory parts of the
     * path.
     */
    private static final TIHComparer compareByFilenameAscending = new TIHComparer() {
        public final int getSortType() {
            return kSortByFilenameAscending;
        }

        public String toString() {
            return "File Name";
        }

        protected final boolean isReversed() {
            return false;
        }

        protected final void getValues(final Vector v) {
            getFilenameValues(v, hash);
        }
    };

    private static final TIHComparer compareByFilenameDescending = new TIHComparer() {
        public final int getSortType() {
            return kSortByFilenameDescending;
        }

        public String toString() {
            return "File Name (Reverse)";
        }

        protected final boolean isReversed() {
            return true;
        }

        protected final void getValues(final Vector v) {
            getFilenameValues(v, hash);
        }
    };

    /**
     * Keys are the digits of each file name, padded to a common width, so names are ordered by
     * their embedded numbers rather than by letters.
     */
    private static final TIHComparer compareByNumericFilenameAscending = new TIHComparer() {
        public final int getSortType() {
            return kSortByNumericFilenameAscending;
        }

        public String toString() {
            return "Numeric File Name";
        }

        protected final boolean isReversed() {
            return false;
        }

        protected final void getValues(final Vector v) {
            getNumericFilenameValues(v, hash);
        }
    };

    private static final TIHComparer compareByNumericFilenameDescending = new TIHComparer() {
        public final int getSortType() {
            return kSortByNumericFilenameDescending;
        }

        public String toString() {
            return "Numeric File Name (Reverse)";
        }

        protected final boolean isReversed() {
            return true;
        }

        protected final void getValues(final Vector v) {
            getNumericFilenameValues(v, hash);
        }

    };

    /**
     * Keys are Date objects from ImageMetadata; holders without a date get no key and fall to the
     * end.
     */
    private static final TIHComparer compareByDateAscending = new TIHComparer() {
        public final int getSortType() {
            return kSortByDateAscending;
        }

        public String toString() {
            return "Date/Time";
        }

        protected final boolean isReversed() {
            return false;
        }

        protected final void getValues(final Vector v) {
            getDateValues(v, hash);
        }

    };

    private static final TIHComparer compareByDateDescending = new TIHComparer() {
        public final int getSortType() {
            return kSortByDateDescending;
        }

        public String toString() {
            return "Date/Time (Reverse)";
        }

        protected final boolean isReversed() {
            return true;
        }

        protected final void getValues(final Vector v) {
            getDateValues(v, hash);
        }

    };

    /**
     * Never needs preparing: compare always returns 0, and doSort and SortTemplateCategory return
     * before sorting when given this instance.
     */
    private static final TIHComparer manual = new TIHComparer() {
        public final int getSortType() {
            return kSortByManually;
        }

        public String toString() {
            return "Manually";
        }

        protected final void getValues(final Vector v) {
            // empty
        }

        protected final boolean isReversed() {
            return false;
        }

        public int compare(Object a, Object b) {
            // no sort
            return 0;
        }
    };

    /**
     * These codes are what TemplateObjectVector stores as its sort order; the default, 10, equals
     * kSortByManually.
     */
    public static final int kSortByFilenameAscending = 2;
    public static final int kSortByFilenameDescending = 3;
    public static final int kSortByNumericFilenameAscending = 13;
    public static final int kSortByNumericFilenameDescending = 14;
    public static final int kSortByManually = 10;
    public static final int kSortByDateAscending = 11;
    public static final int kSortByDateDescending = 12;
    public static final int kSortByDefaultValue = kSortByManually;

    /**
     * Every element of v must be a TemplateImageHolder, or the cast fails; e.g. path
     * "/pics/IMG_7.JPG" gives the key "img_7.jpg".
     */
    private static final void getFilenameValues(final Vector v,
                                                final Hashtable hash) {
        for (int i = 0; i < v.size(); i++) {
            final TemplateImageHolder tih = (TemplateImageHolder) v.elementAt(i);
            String path = tih.GetImagePath();
            String name = new File(path).getName();
            name = name.toLowerCase();
            hash.put(tih, name);
        }
    }

    // get a String that's all the digits, without non-digits
    private static final String getNumericString(String name) {
        // Digits are joined across gaps, so "img_12b3.jpg" yields "123", and a name with no digits
        // yields an empty string.
        StringBuffer result = new StringBuffer();
        char seq[] = name.toCharArray();
        for (int i = 0; i < seq.length; i++) {
            char ch = seq[i];
            if (Character.isDigit(ch))
                result.append(ch);
        }
        return result.toString();
    }

    /**
     * Two passes are needed because the pad width is the longest digit string over all names,
     * known only after every name is read.
     */
    private static final void getNumericFilenameValues(final Vector v,
                                                       final Hashtable hash) {
        // first pass: accumulate names and get longest String
        int longest = -1;
        String[] names = new String[v.size()];
        for (int i = 0; i < v.size(); i++) {
            final TemplateImageHolder tih = (TemplateImageHolder) v.elementAt(i);
            final String path = tih.GetImagePath();
            String name = new File(path).getName();
            name = name.toLowerCase();
            String name2 = getNumericString(name);
            if (name2.length() > longest)
                longest = name2.length();
            names[i] = name2;
        }
        // longest is 0 when no name has a digit and stays -1 when v is empty; either way the plain
        // lowercased file names are used as keys instead.
        if (longest < 1) {
            // no digits in any name: fall back to plain file names
            getFilenameValues(v, hash);
            return;
        }
        // second pass: zero-pad
        for (int i = 0; i < v.size(); i++) {
            final TemplateImageHolder tih = (TemplateImageHolder) v.elementAt(i);
            final String s = names[i];
            // A name with no digits becomes all padding, so it is compared only by its width of
            // '0' characters.
            String name = Misc.padString(s, longest, '0');
            hash.put(tih, name);
        }
    }

    /**
     * Only holders with a non-null best date get a key, leaving the rest to compare's unkeyed
     * rule.
     */
    private static final void getDateValues(final Vector v, final Hashtable hash) {
        for (int i = 0; i < v.size(); i++) {
            final TemplateImageHolder tih = (TemplateImageHolder) v.elementAt(i);
            Date date = ImageMetadata.getBestDate(tih);
            if (date != null)
                hash.put(tih, date);
        }
    }

    public final static TIHComparer getManualComparer() {
        return manual;
    }

    /**
     * A fresh array is built on each call, with the manual comparer first; changing the array does
     * not affect the shared comparers.
     */
    public final static TIHComparer[] getAllComparers() {
        TIHComparer[] result = {
                manual
                , compareByFilenameAscending
                , compareByFilenameDescending
                , compareByDateAscending
                , compareByDateDescending
                , compareByNumericFilenameAscending
                , compareByNumericFilenameDescending
        };
        return result;
    }

    // return a Comparer for the given sort type,
    // or the manual one if the sort type is unknown
    public final static TIHComparer getComparer(int sorttype) {
        // Linear search over the same seven comparers; any code none of them reports, e.g. 5,
        // yields the manual comparer.
        TIHComparer[] comparers = {
                manual
                , compareByFilenameAscending
                , compareByFilenameDescending
                , compareByDateAscending
                , compareByDateDescending
                , compareByNumericFilenameAscending
                , compareByNumericFilenameDescending
        };
        for (int i = 0; i < comparers.length; i++) {
            TIHComparer comparer = comparers[i];
            if (comparer.getSortType() == sorttype)
                return comparer;
        }
        return manual;
    }

    /**
     * Known codes pass through unchanged, e.g. 13 stays 13, while unknown ones become
     * kSortByManually, 10; TemplateObjectVector applies this to the sort order read from XML.
     */
    public final static int validateSortOrder(final int arg) {
        TIHComparer c = getComparer(arg);
        return c.getSortType();
    }

    // actually sort a Vector
    private final static Vector doSort(final Vector src, final Comparator comparer) {
        if (comparer == manual)
            return src;
        if (comparer instanceof bridevik.template.TemplateSorting.TIHComparer)
            ((TIHComparer) comparer).prepare(src);
        Collections.sort(src, comparer);
        return src;
    }

    /**
     * Sort a Vector of TemplateObjects, probably a TemplateObjectVector, by its own sort order.
     * 
     * @param input
     *            the category to sort
     * @param preserveNonAutomatics
     *            whether non-automatic objects keep their places
     */
    public final static TemplateObjectVector SortTemplateCategory(final TemplateObjectVector input, final boolean preserveNonAutomatics) {
        int sortorder = input.GetSortOrder();
        return SortTemplateCategory(input, sortorder, preserveNonAutomatics);
    }

    public final static TemplateObjectVector SortTemplateCategory(final TemplateObjectVector input, final int sortorder,
                                                                  final boolean preserveNonAutomatics) {
        Comparator comparer = getComparer(sortorder);
        return SortTemplateCategory(input, comparer, preserveNonAutomatics);
    }

    public final static TemplateObjectVector SortTemplateCategory(final TemplateObjectVector input, final Comparator comparer,
                                                                  final boolean preserveNonAutomatics) {

        // no sort
        if ((comparer == manual) || (comparer == null))
            return new TemplateObjectVector(input);

        // Here input itself is reordered in place, then its elements go into an empty page with
        // input's name; the comparer must be a TIHComparer, as it is cast to one to record the
        // sort type.
        if (!preserveNonAutomatics) {
            // just sort the input and return it
            Vector v = doSort(input, comparer);
            TemplateObjectVector result = (TemplateObjectVector) input.makeEmptyCopy();
            TemplateObjectUtils.mergeVectors(result, v);
            result.SetSortOrder(((TIHComparer) comparer).getSortType());
            return result;
        }

        // Only the objects DistillCategory places in autos are sorted; the before and after lists
        // are handed back unchanged to mergeCategory to rebuild the page.
        Vector before_autos = new  Vector();
        Vector after_autos = new  Vector();
        TemplateObjectVector autos = (TemplateObjectVector) input.makeEmptyCopy();
        TemplateObjectUtils.DistillCategory(input, autos, before_autos, after_autos);
        // sort the TIHs
        doSort(autos, comparer);
        // merge the autos back in with the non-TIHs
        TemplateObjectVector merged = TemplateObjectUtils.mergeCategory(autos, before_autos, after_autos);
        // The result records the sort type actually used, which is the comparer's code rather than
        // the input page's own setting.
        merged.SetSortOrder(((TIHComparer) comparer).getSortType());
        return merged;
    }

    /**
     * Sort a Vector of pages (categories) by the given sort type.
     * 
     * @param input
     *            Get these pages (categories).
     * @param sorttype
     *            Sort by this.
     * @param preserveNonAutomatics
     *            Should non-automatic objects be left in place?
     * @return the sorted pages (categories).
     */
    public final static Vector SortPagesVector(Vector input, int sorttype, boolean preserveNonAutomatics) {
        final Comparator comparer = getComparer(sorttype);
        return SortPagesVector(input, comparer, preserveNonAutomatics);
    }

    /**
     * Sort a Vector of pages (categories). This involves changing a <code>Vector</code> of <code>TemplateObjectVector</code>,
     * it's return type is a <code>Vector</code> of <code>TemplateObjectVector</code>.
     * 
     * @param input
     *            Get these pages (categories).
     * @param comparer
     *            Sort by this.
     * @param preserveNonAutomatics
     *            Should non-automatic objects be left in place?
     * @return the sorted pages (categories) as a <code>Vector</code> of <code>TemplateObjectVector</code>.
     */
    public final static Vector SortPagesVector(Vector input, Comparator comparer, boolean preserveNonAutomatics) {
        // Each page returned by aggregatePages is sorted on its own and collected into a new
        // Vector, in the same order as the pages.
        Vector aggregated = TemplateObjectUtils.aggregatePages(input);
        Vector snew = new  Vector();
        for (int icategory = 0; icategory < aggregated.size(); icategory++) {
            TemplateObjectVector tov = (TemplateObjectVector) aggregated.elementAt(icategory);
            tov = SortTemplateCategory(tov, comparer, preserveNonAutomatics);
            snew.add(tov);
        }
        return snew;
    }

    /**
     * Unknown sort types resolve to the manual comparer, which yields copies of the cloned pages
     * in their current order.
     */
    public static Command getSortCommand(final ProjectWindow projectWindow, final Template template, final int sortType) {
        Comparator comparer = getComparer(sortType);
        return getSortCommand(projectWindow, template, comparer);
    }

    public static Command getSortCommand(final ProjectWindow projectWindow, final Template template, final Comparator comparer) {
        // The pages are cloned first because sorting can reorder vectors in place; the template's
        // own pages stay untouched until the returned command is run.
        Vector new_pages = template.clonePages();
        new_pages = SortPagesVector(new_pages, comparer, true); // true: preserve non-automatic objects
        Command result = new Command.PagesCommand(projectWindow, template, new_pages, "Sort");
        return result;
    }
}  // end class

// end of file
