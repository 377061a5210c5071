/*
 * Formats integer cent amounts as dollar strings, and for a commodity returns either its own
 * extra-cost description or its formatted price.
 */
package bridevik.utils;

import bridevik.output.Commodity;

public abstract class TextFormatting{
  /**
   * 1234 gives "12.34" and 5 gives "0.05". Cents below 10 are padded with a leading zero.
   */
  public static final String formatCentsString(int i){
    StringBuffer result=new StringBuffer();
    int dollars=i/100;
    if(dollars<1)result.append('0');
    else result.append(dollars);

    // add decimal pt
    result.append('.');

    int cents=i%100;
    if(cents<10)result.append('0');
    result.append(cents);

    return result.toString();
  }
  public static final String formatCommodityCost(Commodity commodity){
    if(commodity.getHasExtraCost()){
      return commodity.getExtraCostDescription();
    }
    return new StringBuffer(String.valueOf('$')).append(formatCentsString(commodity.getCostCents())).toString();
  }

}
