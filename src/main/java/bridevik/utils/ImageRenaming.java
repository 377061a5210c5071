/*
 * Builds output filenames for images from patterns of placeholder symbols, and offers a fixed set
 * of named schemes. Each scheme supplies a pattern. generateFilename fills in the global and
 * per-category order numbers, the category name, the original base name and the metadata date and
 * time. It then trims the stem to fit 32 characters with the extension, adds an optional prefix,
 * and appends _1, _2 and so on until the name is free. When a Hashtable is passed, it records
 * every name handed out, so callers must pass the same table across one batch for later names to
 * avoid earlier ones.
 */
package bridevik.utils;

import bridevik.template.TemplateImageHolder;
import bridevik.utils.imaging.ImageMetadata;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/** Generate filenames for images based on various combinations of patterns
 **/
public abstract class ImageRenaming {

  /**
   * Strips everything from the last dot on, so "a.b.jpg" gives "a.b"; a name with no dot comes
   * back unchanged.
   */
  private static final String removeExtension(String filename) {
    int index = filename.lastIndexOf('.');

    if (index >= 0)
      return filename.substring(0, index);
    else
      return filename;
  }

  /**
   * Returns the last dot and what follows, such as ".jpg"; with no dot it returns the empty
   * string, so appending it later adds nothing.
   */
  private static final String getExtension(String filename) {
    int index = filename.lastIndexOf('.');

    if (index >= 0)
      return filename.substring(index);
    else
      return "";
  }

  public abstract static class FileRenamingScheme {

    /**
     * Each symbol is replaced literally wherever it occurs, in the order generateFilename applies
     * them.
     */
    protected static final String kPatternSymbol_global_order = "%d";
    protected static final String kPatternSymbol_category_order = "%i";
    protected static final String kPatternSymbol_category_name = "%c";
    protected static final String kPatternSymbol_image_name = "%n";
    protected static final String kPatternSymbol_date = "%a";
    protected static final String kPatternSymbol_time = "%b";

    public abstract String getName();

    public final String toString() {
      return this.getName();
    }

    /**
     * Renders the pattern for display by swapping each symbol for a readable label, so "%d_%n"
     * becomes "<ID>_<Original Name>".
     */
    public final String getDescription() {
      String result = getPattern();

      result = replaceSymbolInPattern(
          result, kPatternSymbol_global_order,
          "<ID>");
      result = replaceSymbolInPattern(
          result, kPatternSymbol_category_order,
          "<Category ID>");
      result = replaceSymbolInPattern(
          result, kPatternSymbol_category_name,
          "<Category Name>");
      result = replaceSymbolInPattern(
          result, kPatternSymbol_image_name,
          "<Original Name>");
      result = replaceSymbolInPattern(
          result, kPatternSymbol_date, "<Date>");
      result = replaceSymbolInPattern(
          result, kPatternSymbol_time, "<Time>");
      return result;
    }

    protected abstract String getPattern();

    /**
     * Passing null for unique_hash turns off both the duplicate check and the recording of the
     * chosen name.
     */
    public final String generateFilename(TemplateImageHolder tih,
        int count_global,
        int count_within_category,
        String category_name,
        String prefix,
        Hashtable unique_hash) {
      return generateFilename(getPattern(),
          tih,
          count_global,
          count_within_category,
          category_name,
          prefix,
          unique_hash);
    }

    /**
     * A candidate counts as unique only if no earlier call claimed it in the table and no file of
     * that name exists in image_path. With a null table every name passes and the directory is not
     * looked at either.
     */
    private static final boolean isUnique(String s, 
        String image_path,
        Hashtable unique_hash) {
      if (unique_hash == null) return true;
      if (unique_hash.get(s) != null) {
        return false;
      }
      File file = new File(image_path, s);
      if (file.exists())
        return false;
      return true;
    }

    private final String generateFilename(String pattern,
        TemplateImageHolder tih,
        int count_global,
        int count_within_category,
        String category_name,
        String prefix,
        Hashtable unique_hash) {
      String result = pattern;
  
      // Order numbers go through formatInt with 4 places, so 7 becomes "0007", 12345 keeps only
      // "2345", and -1 becomes an empty string.
      result = replaceSymbolInPattern(
          result,
          kPatternSymbol_global_order,
          count_global);
      result = replaceSymbolInPattern(
          result,
          kPatternSymbol_category_order,
          count_within_category);

      // A missing category becomes "Untitled", and any category name is cut to its first 15
      // characters before substitution.
      if (category_name == null)
        category_name = "Untitled";

      if (category_name.length() > 15)
        category_name = category_name.substring(0, 15);
  
      result = replaceSymbolInPattern(
          result,
          kPatternSymbol_category_name,
          category_name);
  
  
      String image_path = tih.GetImagePath();
      String image_name = tih.GetOriginalImageName();
      // Uniqueness is checked against the parent directory of the image path, so the new name must
      // not clash with the source image's siblings.
      String image_parent = new File(image_path).getParent();
      String image_name_wo_ext = ImageRenaming.removeExtension(image_name);
      String extension = ImageRenaming.getExtension(image_name);
      
      result = replaceSymbolInPattern(
          result,
          kPatternSymbol_image_name,
          image_name_wo_ext);

      // check exif data
      Hashtable metadatas = ImageMetadata.getMetaData(tih);
      // The creation date wins and the modification date is the fallback. With neither, both the
      // date and time symbols are replaced by empty strings, because a null replacement counts as
      // empty.
      java.util.Date date = (java.util.Date)metadatas.get("Created");
      if (date == null) {
        date = (java.util.Date)metadatas.get("Modified");
      }
      String date_string = null;
      String time_string = null;
      if (date != null) {
        date_string = formatDate(date);
        time_string = formatTime(date);
      }
      
      result = replaceSymbolInPattern(
          result,
          kPatternSymbol_date,
          date_string);
  
      result = replaceSymbolInPattern(
          result,
          kPatternSymbol_time,
          time_string);

      // Five characters are reserved when the name has no extension; otherwise the extension's
      // real length is reserved, so with ".jpg" the stem may be 28 characters.
      int extension_length = 5;
      if (extension != null && extension.length() > 0)
        extension_length = extension.length();

      // no complete filename with extension should be more than 32
      int max_result_length = 32 - extension_length;

      // make sure result name is no longer than our max.
      if (result.length() > max_result_length)
        result = result.substring(0, max_result_length);

      // The prefix is added after truncation and is not counted against max_result_length.
      if (prefix != null) {
        result = prefix + result;
      }

      // make sure filename is unique (add counter if it isn't)
      if ( ! isUnique(result + extension, image_parent, unique_hash) ) {
        // Tries suffixes _1, _2, and so on in turn. When stem plus suffix would pass the limit,
        // the stem is shortened to make room: a 28-character stem with "_3" keeps its first 26
        // characters. The loop ends only when a unique name is found.
        int count = 0;
        do {
          count++;
          String suffix = "_" + count;
          int suffix_length = suffix.length();
          String proposed_result = result + suffix;

          if (proposed_result.length() > max_result_length) {
            proposed_result = result.substring(0, max_result_length - suffix_length) + suffix;
          }

          if ( ! isUnique(proposed_result + extension, image_parent, unique_hash) ) {
            // false: keep trying
          } else {
            // true: we found it, we're done
            result = proposed_result;

            // get out of loop
            break;
          }

        } while (true);
      }
      
      // add extension
      result = result + extension;

      // The stored key includes the extension, which matches the form checked by isUnique on later
      // calls.
      if (unique_hash != null)
        unique_hash.put(result, tih);

      return result;
    }

    /**
     * Produces eight digits in the default time zone: a four-digit year, then month, then day. A
     * null date gives "<unknown>".
     */
    public static String formatDate(java.util.Date date) {
      if (date == null) {
        return "<unknown>";
      }
      SimpleDateFormat formatter = new SimpleDateFormat( "yyyyMMdd" );
      String dateString = formatter.format( date );  
      dateString = dateString.toLowerCase(); 
      return dateString;
    }

    public static String formatTime(java.util.Date date) {
      if (date == null) {
        return "<unknown>";
      }
      // Produces the hour on a 24-hour clock and the minute, four digits in all.
      SimpleDateFormat formatter = new SimpleDateFormat( "HHmm" );
      String dateString = formatter.format( date );  
      dateString = dateString.toLowerCase(); 
      return dateString;
    }

    /**
     * Pads with leading zeros up to places digits, or keeps only the last places digits. The value
     * -1 maps to null, which the caller turns into an empty replacement.
     */
    private static final String formatInt(int value, int places) {
      if (value == -1)
        return null;

      String result = String.valueOf(value);
      if (result.length() > places) {
        return result.substring(result.length() - places);
      } else {
        while(result.length() < places) {
          result = "0" + result;
        }
      }
      return result;
    }

    private static final String replaceSymbolInPattern(String haystack,
        String pattern,
        int replacement) {
      return replaceSymbolInPattern(haystack,
          pattern,
          formatInt(
            replacement,
            4));
    }

    private static final String replaceSymbolInPattern(String haystack,
        String pattern,
        String replacement) {
      if (haystack == null || pattern == null)
        return haystack;

      if (replacement == null)
        replacement = "";

      int index = 0;

      // The search resumes past the inserted text, so a replacement that contains the symbol is
      // not expanded again and the loop always ends. For example, replacing "%d" with "%d%d" in
      // "%d" gives "%d%d".
      while ( (index = haystack.indexOf(pattern, index)) >= 0) {
        haystack = haystack.substring(0, index)
          + replacement
          + haystack.substring(index + pattern.length());
        index += replacement.length();
      }
      return haystack;
    }
  }

  /**
   * Each scheme only names itself and returns a pattern; all substitution and uniqueness logic is
   * inherited from FileRenamingScheme.
   */
  private final static FileRenamingScheme SimpleOrderScheme = new FileRenamingScheme() {
    public final String getName() {
      return "Simple Order";
    }

    public final String getPattern() {
      return kPatternSymbol_global_order;
    }
  };
  private final static FileRenamingScheme PrependOrderScheme = new FileRenamingScheme() {
    public final String getName() {
      return "Order & Name";
    }

    public final String getPattern() {
      return kPatternSymbol_global_order + "_" + kPatternSymbol_image_name;
    }
  };

  private final static FileRenamingScheme DateTimeOrderScheme = new FileRenamingScheme() {
    public final String getName() {
      return "Date, Time & Order";
    }

    public final String getPattern() {
      return kPatternSymbol_date + "_" + kPatternSymbol_time + "_" + kPatternSymbol_global_order;
    }
  };

  private final static FileRenamingScheme DateTimeNameScheme = new FileRenamingScheme() {
    public final String getName() {
      return "Date, Time & Name";
    }

    public final String getPattern() {
      return kPatternSymbol_date + "_" + kPatternSymbol_time + "_" + kPatternSymbol_image_name;
    }
  };

  private final static FileRenamingScheme DateOrderNameScheme = new FileRenamingScheme() {
    public final String getName() {
      return "Date, Order & Name";
    }

    public final String getPattern() {
      return kPatternSymbol_date + "_" + kPatternSymbol_global_order + "_" + kPatternSymbol_image_name;
    }
  };

  private final static FileRenamingScheme CategoryOrderScheme = new FileRenamingScheme() {
    public final String getName() {
      return "Category & Category Order";
    }

    public final String getPattern() {
      return kPatternSymbol_category_name + "_" + kPatternSymbol_category_order;
    }
  };

  private final static FileRenamingScheme OriginalNameScheme = new FileRenamingScheme() {
    public final String getName() {
      return "Original Name";
    }

    public final String getPattern() {
      return kPatternSymbol_image_name;
    }
  };

  /**
   * This order is the order callers see. getAllSchemes returns this same array, not a copy, so a
   * change made by one caller is seen by all.
   */
  private final static FileRenamingScheme[] allSchemes = {
    PrependOrderScheme,
    SimpleOrderScheme,
    CategoryOrderScheme,
    DateTimeOrderScheme,
    DateTimeNameScheme,
    DateOrderNameScheme,
    OriginalNameScheme};

  public static FileRenamingScheme[] getAllSchemes() {
    return allSchemes;
  }
}
