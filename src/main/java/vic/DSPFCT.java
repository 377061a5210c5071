/*
 * Prints a progress level to standard output; always returns zero.
 */
package vic;

public class DSPFCT {

 public static int prtprogress(int level) {
   System.out.println("  progress = " + level);
   return 0;
 }

}
