/*
 * Saves each scanned image to test.tif, numbering pages with a static counter, then frees the
 * image whatever the result.
 */
package vic;

public class SCNFCT {

 static int count = 0;
 
 public static int savescan(imgdes img) {
   System.out.println("  scanned an image ");
   int rc = vic32jni.savetifpage("test.tif", img, 0, count);
   if (rc == 0) {
     System.out.println("  saved page " + count);
     // A failed save leaves the counter unchanged.
     count ++;
   }
   else
     System.out.println("  page not saved, return code = " + rc);
   vic32jni.freeimage(img);
   return rc;
 }
}
