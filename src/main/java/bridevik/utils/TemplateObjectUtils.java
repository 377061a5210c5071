/*
 * Static helpers over a document held as a Vector of TemplateObjectVector pages, each page being a
 * list of template objects with a category name. They strip empty pages, merge runs of pages that
 * share a category, split categories into pages of a fixed size, and separate each category into
 * its automatic items (TemplateImageHolder instances) and the other items before and after them,
 * then join these back together. ClearEmptyTrailingPages changes its argument in place, while the
 * strip methods work on a shallow clone. Image queries gather TemplateImageHolder objects across
 * pages in page order.
 */
package bridevik.utils;

import bridevik.template.TemplateImageHolder;
import bridevik.template.TemplateObject;
import bridevik.template.TemplateObjectVector;

import java.util.List;
import java.util.Vector;

/**
 * Everything you need to manipulate vectors of TemplateObjects and TemplateObjectVectors.
 */
public class TemplateObjectUtils {
  /**
   * Strip all empty <TemplateObjectVector> from end of <fPages>, except the last one.
   *
   * @param fPages Vector<TemplateObjectVector>
   * @param preserve_last if set, the last removed TemplateObjectVector is attached again
   *                      when its category differs from that of the last remaining one
   *
   * @return input is directly modified and output is the same object, so you can use either
   */
  public static final Vector ClearEmptyTrailingPages(Vector fPages, boolean preserve_last){
    // Remembers the most recently removed page, which is the one nearest the pages that survive.
    TemplateObjectVector last_removed=null;
    // Stops at one page, so the vector is never emptied even when every page is empty.
    while(fPages.size()>1){
      TemplateObjectVector theFilm=(TemplateObjectVector)fPages.lastElement();
      if(theFilm.size()>0){
        if(preserve_last
            && null!=last_removed
            && !last_removed.getCategoryName().equals(theFilm.getCategoryName())
            ){
          // Example: for [A with 3 items, empty B, empty B] with preserve_last set, both B pages
          // are removed, then the earlier one is appended back because its category differs from
          // A, giving [A, B]. If the loop instead ends with one page left, nothing is reattached.
          fPages.add(last_removed);
        }
        return fPages;
      }
      fPages.removeElement(theFilm);
      last_removed=theFilm;
    }
    return fPages;
  }

  /**
   * @return new Vector with all empty sections removed (the first one is kept if keep_first is set)
   */
  public static final Vector ClearAllEmptyPages(Vector src, boolean keep_first){
    if(null==src) return null;
    Vector dst=new Vector();
    for(int i=0;i<src.size();i++){
      Vector v=(Vector)src.get(i);
      // i<1 means that only index 0 is kept when it is empty.
      if(v.size()>0 || (keep_first && i<1)){
        dst.add(v);
      }
    }
    return dst;
  }

  private static final String blank_first_page_label="blank first page";
  private static final String blank_page_label="Untitled Page";

  public static final Vector stripLeadingBlankPage(Vector input){
    if(input==null || input.size()<=0)
      return input;
    TemplateObjectVector tov=(TemplateObjectVector)input.elementAt(0);
    // A page is removed only if it is empty and named exactly with the blank first page label. The
    // removal happens on a shallow clone, so the caller's vector stays unchanged.
    if(tov.size()==0
        && tov.getCategoryName().compareTo(blank_first_page_label)==0
        ){
      Vector result=(Vector)input.clone();
      result.removeElementAt(0);
      return result;
    }
    return input;
  }

  public static final Vector stripTrailingBlankPages(Vector input){
    if(input==null) return null;
    Vector result=(Vector)input.clone();
    TemplateObjectVector tov;
    // Removes pages from the end while they are empty. If every page is empty, the result is an
    // empty vector.
    for(int i=result.size()-1;i>=0;i--){
      tov=(TemplateObjectVector)result.elementAt(i);
      if(tov.size()!=0)
        return result;
      result.removeElementAt(i);
    }
    return result;
  }

  public static final Vector stripWidowedBlankPages(Vector input){
    if(input==null) return null;
    Vector result=(Vector)input.clone();
    TemplateObjectVector tov;
    // The loop stops above index 0, so the first page is never removed. Empty pages whose name
    // contains "untitled" or "blank" in any case are kept, so placeholder pages from getBlankPage
    // and getBlankFirstPage survive.
    for(int i=result.size()-1;i>0;i--){
      tov=(TemplateObjectVector)result.elementAt(i);
      String name=tov.getCategoryName().toLowerCase();
      if(tov.size()==0
          && name.indexOf("untitled")<0
          && name.indexOf("blank")<0
          ){
        result.removeElementAt(i);
      }
    }
    return result;
  }

  private static final boolean isAutomatic(Object to){
    return to instanceof TemplateImageHolder;
  }

  public static final void mergeVectors(Vector dst, Vector src){
    for(int i=0;i<src.size();i++){
      dst.add(src.elementAt(i));
    }
  }

  public static final TemplateObjectVector mergeCategory(TemplateObjectVector automatic, Vector pre, Vector post){
    // Rebuilds the category in the order pre items, then automatic items, then post items. A null
    // pre or post list is simply skipped.
    TemplateObjectVector result=automatic.makeEmptyCopy();
    if(null!=pre){
      for(int i=0;i<pre.size();i++)
        result.add(pre.elementAt(i));
    }
    for(int i=0;i<automatic.size();i++)
      result.add(automatic.elementAt(i));
    if(null!=post){
      for(int i=0;i<post.size();i++)
        result.add(post.elementAt(i));
    }
    return result;
  }

  public static final Vector mergeCategories(Vector automatics, Vector pres, Vector posts){
    Vector result=new Vector();
    for(int i=0;i<automatics.size();i++){
      TemplateObjectVector automatic=(TemplateObjectVector)automatics.elementAt(i);
      Vector pre=null;
      // When pres or posts is shorter than automatics, the missing entries are passed as null.
      if(i<pres.size())pre=(Vector)pres.elementAt(i);
      Vector post=null;
      if(i<posts.size())post=(Vector)posts.elementAt(i);
      TemplateObjectVector tov=mergeCategory(automatic,pre,post);
      result.add(tov);
    }
    return result;
  }

  /**
   * Every non-automatic item goes to pre until the first automatic item has been seen, and to post
   * after that. For [t1, img1, t2, img2, t3] this gives pre [t1], automatic [img1, img2] and post
   * [t2, t3], so mergeCategory rebuilds the list as [t1, img1, img2, t2, t3].
   */
  public static final void DistillCategory(TemplateObjectVector input, TemplateObjectVector automatic, Vector pre, Vector post){
    for(int i=0;i<input.size();i++){
      TemplateObject to=(TemplateObject)input.elementAt(i);
      Object to2=to;
      if(to2 instanceof TemplateImageHolder){
        automatic.add(to);
      }else{
        if(automatic.size()>0)
          post.add(to);
        else
          pre.add(to);
      }
    }
  }

  /**
   * Searches for sets of non-automatic items prefixed and postfixed the automatic
   * items.  Goal is to seperate anything that preceeded the first
   * automatic slot in the category, and anything that follows it.
   */
  public static final void DistillCategories(Vector input, Vector automatics, Vector pres, Vector posts){
    // Each input page adds exactly one entry to each of the three output lists at the same index,
    // and mergeCategories relies on that alignment.
    if(null==input) return;
    for(int i=0;i<input.size();i++){
      TemplateObjectVector tov=(TemplateObjectVector)input.elementAt(i);
      Vector pre=new Vector();
      Vector post=new Vector();
      TemplateObjectVector automatic=tov.makeEmptyCopy();
      DistillCategory(tov, automatic, pre, post);
      pres.add(pre);
      posts.add(post);
      automatics.add(automatic);
    }
  }

  public static final TemplateObjectVector getBlankFirstPage(){
    return TemplateObjectVector.factoryMethod(blank_first_page_label);
  }

  /**
   * Finds the highest number among pages whose name starts with the untitled label. A bare label,
   * or a suffix that does not parse, counts as 1. With "Untitled Page" and "Untitled Page 3"
   * present, index becomes 3 and the new page is "Untitled Page 4"; with no match, the bare label
   * is used.
   */
  public static final TemplateObjectVector getBlankPage(Vector pages){
    int index=0;
    for(int i=0;i<pages.size();i++){
      TemplateObjectVector tov=(TemplateObjectVector)pages.get(i);
      String s=tov.getCategoryName();
      if(s.indexOf(blank_page_label)==0){
        String remainder=s.substring(blank_page_label.length()).trim();
        int value=1;
        try{value=Integer.parseInt(remainder);}catch(Exception ex){}
        if(value>index)index=value;
      }
    }
    if(index>0){
      return TemplateObjectVector.factoryMethod(blank_page_label+" "+(index+1));
    }
    return TemplateObjectVector.factoryMethod(blank_page_label);
  }

  /**
   * @return List<TemplateImageHolder> of all TemplateImageHolders in <input>
   */
  public static final List getAllImages(Vector input){
    List tihs = new Vector();
    for(int i=0; i<input.size(); i++){
      TemplateObjectVector tov = (TemplateObjectVector)input.get(i);
      for(int j=0; j<tov.size(); j++){
        Object o = tov.get(j);
        if( o instanceof TemplateImageHolder ){
          TemplateImageHolder tih = (TemplateImageHolder)o;
          tihs.add(tih);
        }
      }
    }
    return tihs;
  }

  public static final Vector getCategoryList(Vector input){
    Vector CategoryName = new Vector();
    TemplateObjectVector category = null;
    for(int i=0; i<input.size(); i++){
      TemplateObjectVector tov = (TemplateObjectVector)input.get(i);
      // Adds a name whenever it differs from the last listed category. Pages with an empty name
      // are skipped without resetting that comparison. A category that reappears after a different
      // one is listed again.
      if((category == null || tov.getCategoryName().compareTo(category.getCategoryName()) != 0) && tov.getCategoryName().length()>0){
        category = tov;
        CategoryName.add(category.getCategoryName());
      }
    }
    return CategoryName;
  }

  public static final Vector getObjectsInCategory(Vector input, String CategoryName){
    Vector result=new Vector(10,10);
    for(int i=0; i <input.size();i++){
      TemplateObjectVector tov=(TemplateObjectVector)input.elementAt(i);
      if(tov.getCategoryName().compareTo(CategoryName) == 0){
        int j=i+1;
        // After the first matching page, keeps adding the following pages while they share the
        // name. The loop stops when j passes the end, and only that first run of pages is
        // returned.
        for(; (tov!=null) && tov.getCategoryName().compareTo(CategoryName)==0;tov=j>input.size()-1?null:(TemplateObjectVector)input.elementAt(j++)){
          result.addAll(tov);
        }
        return result;
      }
    }
    return result;
  }

  /**
   * @return a Vector<String> of all image names
   */
  public static final Vector getImageList(Vector input){
    Vector imageList = new Vector();
    List tov =  getAllImages(input);
    for(int i=0; i<tov.size(); i++){
      imageList.add(((TemplateImageHolder)tov.get(i)).getDisplayName());
    }
    return imageList;
  }

  public static final Vector getImageInRange(Vector input, int first, int last){
    // check for arguments out of order
    if(first>last){
      int x=first;
      first=last;
      last=x;
    }
    Vector images = (Vector)getAllImages(input);
    // Indexes run over all images across every page in order and include both ends. For first 5
    // and last 2, the values are swapped and images 2 to 5 are returned, four in total. An
    // out-of-range index throws.
    Vector result = new Vector(last-first, 5);
    for(int i=first; i<=last; i++){
      result.add(images.get(i));
    }
    return result;
  }

  public static final Vector getImageInPageRange(Vector input, int first, int last){
    Vector tihs = new Vector();
    // check for arguments out of order
    if(first>last){
      int x=first;
      first=last;
      last=x;
    }
    // Page indexes include both ends, and each must be a valid position in input.
    for(int i=first; i<=last; i++){
      TemplateObjectVector tov = (TemplateObjectVector)input.get(i);
      for(int j=0; j<tov.size(); j++){
        Object o = tov.get(j);
        if( o instanceof TemplateImageHolder ){
          TemplateImageHolder tih = (TemplateImageHolder)o;
          tihs.add(tih);
        }
      }
    }
    return tihs;
  }



  public static final Vector aggregatePages(Vector input){
    return aggregatePages(input,false);
  }

  public static final Vector aggregatePages(Vector input, boolean stripNonAutomatics){
    Vector aggregated = new Vector();
    TemplateObjectVector category = null;
    for(int i=0; i<input.size(); i++){
      TemplateObjectVector tov = (TemplateObjectVector)input.get(i);
      // Only adjacent pages are merged. The first page of each run is cloned, and the later pages
      // of that run are appended to the clone.
      if( category!= null &&
          tov.getCategoryName().compareTo(category.getCategoryName())==0 ){
        category.addAll(tov);
      }else{
        category = (TemplateObjectVector) tov.clone();
        aggregated.add(category);
      }
    }
    if(stripNonAutomatics){
      for(int j=0; j<aggregated.size(); j++){
        TemplateObjectVector tov = (TemplateObjectVector)aggregated.get(j);
        TemplateObjectVector floating = tov.getFloatingObjects();
        // Removes whatever getFloatingObjects reports from each aggregated category.
        tov.removeAll(floating);
      }
    }
    return aggregated;
  }

  public static final int countPagesContents(Vector input){
    int result=0;
    for(int i=0;i<input.size();i++){
      TemplateObjectVector tov=(TemplateObjectVector)input.elementAt(i);
      result+=tov.size();
    }
    return result;
  }

  public static final Vector paginate(Vector input, int perpage){
    Vector result=new Vector();
    for(int i=0;i<input.size();i++){
      TemplateObjectVector category=(TemplateObjectVector)input.elementAt(i);
      category=(TemplateObjectVector)category.clone();
      // Example: with perpage 4, a category of 10 items becomes pages of 4, 4 and 2, each started
      // from makeEmptyCopy. A category with no more than perpage items is added as its clone.
      if(category.size()>perpage){
        while(category.size()>0){
          TemplateObjectVector tov=category.makeEmptyCopy();
          int copy_count=Math.min(perpage,category.size());
          for(int j=0;j<copy_count;j++){
            tov.add(category.elementAt(0));
            category.removeElementAt(0);
          }
          result.add(tov);
        }
      }else{
        result.add(category);
      }
    }
    return result;
  }
}
