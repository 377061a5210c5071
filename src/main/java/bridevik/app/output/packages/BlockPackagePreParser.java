/*
 * Turns each input group into candidate packings: one alternative per way of arranging the group's
 * copies as a rectangular grid. Each packing is a single PackedInputElement whose bounds cover the
 * whole grid. Alternatives from all groups are combined by multiplexingMergeVectorsOfVectors.
 * After layout, unpack splits a placed grid back into one result element per copy, accepting
 * either the packed size or its reversed form.
 */
package bridevik.app.output.packages;

import bridevik.utils.Debug;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class BlockPackagePreParser
  extends PackagePreParser {
  public Vector parseInputGroups(Vector fInputGroups) {
    Vector	result = getSplitInputs(fInputGroups);
    return result;
  }
  /**
   * An empty group list returns null, and the first group's alternatives are used as they are
   * before any merging.
   */
  public Vector getSplitInputs(Vector fInputGroups) {
    Vector	result = null;
    for (int i = 0; i < fInputGroups.size(); ++i) {
      PackageBase.InputGroup input = (PackageBase.InputGroup)fInputGroups.get(i);
      Vector	v = getSplitInputs(input);
      if (result == null) {
        result = v;
      }
      else {
        result = multiplexingMergeVectorsOfVectors(result, v);
      }
    }
    return result;
  }
  /**
   * Makes one alternative per factor pair of the group count. A count of 6 gives 1x6, 2x3, 3x2 and
   * 6x1, each wrapped in a one-element Vector.
   */
  public Vector getSplitInputs(PackageBase.InputGroup input) {
    Vector	result = new Vector();
    Dimension[] ds = getRectangularArrangements(input.count);
    for (int j = 0; j < ds.length; ++j) {
      Dimension	d = ds[j];
      Vector	v = getSplit(input, d);
      result.add(v);
    }
    return result;
  }
  public Vector getSplit(
    PackageBase.InputGroup input,
    Dimension arrangement) {
    Vector	result = new Vector();
    Dimension fBounds;
    // The packed bounds are the copy size scaled by the grid: a 100x50 copy in a 2x3 grid gives
    // 200x150.
    fBounds = new Dimension(
      input.size.width * arrangement.width,
      input.size.height * arrangement.height
    );
    PackageBase.InputElement	fInputElement = new PackedInputElement(
      input.size,
      arrangement,
      input,
      fBounds
    );
    result.add(fInputElement);
    return result;
  }
  protected static class PackedInputElement
    extends PackageBase.InputElement {
    private final Dimension	arrangement;
    private final Dimension	fInputSize;
    public PackedInputElement(
      Dimension fInputSize,
      Dimension arrangement,
      Object fSrc,
      Dimension fBounds
    ) {
      super(fSrc, fBounds);
      this.arrangement = arrangement;
      this.fInputSize = fInputSize;
    }
    /**
     * Returns the stored arrangement when the placed bounds match the packed size and the reversed
     * arrangement when they match the reversed size; any other size throws an Error after dumping
     * the sizes.
     */
    public Dimension getArrangement(PackageBase.ResultElement fResultElement) {
      Dimension result = arrangement;
      if (!fResultElement.fBounds.getSize().equals(size)) {
        if (!fResultElement.fBounds.getSize().equals(
          PackageBase.reverse(size)
        )) {
          Debug.DebugStr("getArrangement size", size);
          Debug.DebugStr(
            "getArrangement fResultElement.fBounds.getSize()",
            fResultElement.fBounds.getSize()
          );
          Debug.DebugStr("getArrangement arrangement", arrangement);
          throw new Error("getArrangement");
        }
        else {
          result = PackageBase.reverse(result);
        }
      }
      return result;
    }
    public PackageBase.ResultElement[] unpack(PackageBase.ResultElement fResultElement) {
      Dimension	grid = arrangement;
      Dimension	block = fInputSize;
      if (!fResultElement.fBounds.getSize().equals(size)) {
        if (!fResultElement.fBounds.getSize().equals(
          PackageBase.reverse(size)
        )) {
          Debug.DebugStr("unpack size", size);
          Debug.DebugStr(
            "unpack fResultElement.fBounds.getSize()",
            fResultElement.fBounds.getSize()
          );
          Debug.DebugStr("unpack arrangement", arrangement);
          throw new Error("getArrangement");
        }
        else {
          grid = PackageBase.reverse(grid);
          block = PackageBase.reverse(block);
    }
      }


      // Allocates one slot per grid cell, so a 2x3 grid yields six elements.
      PackageBase.ResultElement[] result = new PackageBase.ResultElement[grid.width * grid.height];
      int count = 0;
      // The outer loop runs over x, so indices go down each column first: in a 2x3 grid, cells
      // (0,0), (0,1), (0,2) get counts 0 to 2.
      for (int x = 0; x < grid.width; ++x) {
        for (int y = 0; y < grid.height; ++y) {
          // Each cell is offset from the placed origin by whole block sizes. With a 100x50 block
          // at (10,20), cell (1,2) starts at (110,120).
          int	x1 = (block.width * x) + fResultElement.fBounds.x;
          int	y1 = (block.height * y) + fResultElement.fBounds.y;
          Rectangle	fBlockBounds = new Rectangle(
            new Point(x1, y1),
            block
          );

          // Each copy keeps the placed element's input item and page index, gets a new Object and
          // takes its running count as the final argument.
          PackageBase.ResultElement	re = new PackageBase.ResultElement(
             fResultElement.fInputItem,
             new Object(),
             fBlockBounds,
             fResultElement.fPageIndex,
             count
          );
          result[count] = re;
          ++count;
        }
      }

      return result;
    }
  }
  public static Vector getRawFactors(int value) {
    Vector	result = new Vector();
    int max = value / 2 + 1;
    for (int i = 2; i < max; ++i) {
      while ((value % i) == 0) {
        result.add(new Integer(i));
        value /= i;
      }
    }
    return result;
  }
  /**
   * Collects the divisors in ascending order by trial division from 1 up to the value; zero or a
   * negative value gives an empty Vector.
   */
  public static Vector getAllFactors(int value) {
    Vector	result = new Vector();
    for (int i = 1; i <= value; ++i) {
      if ((value % i) == 0) {
        result.add(new Integer(i));
      }
    }
    return result;
  }
  public static Dimension[] getRectangularArrangements(int value) {
    Vector	v = getAllFactors(value);
    Dimension[]	result = new Dimension[v.size()];
    for (int i = 0; i < result.length; ++i) {
      Integer integer = (Integer)v.get(i);
      int factor = integer.intValue();
      // Each divisor becomes the width and its cofactor the height, so the pairs run from 1 by
      // value up to value by 1.
      result[i] = new Dimension(factor, value / factor);
    }
    return result;
  }
}
