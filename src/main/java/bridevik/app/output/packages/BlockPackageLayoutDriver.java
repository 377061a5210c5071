package bridevik.app.output.packages;

import bridevik.app.output.packages.spacing.PackageLayoutSpacing;
import bridevik.app.utils.debug.SegmentedTiming;

import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Vector;

public class BlockPackageLayoutDriver
  extends PackageLayoutDriver {
  private final PackagePreParser parser;
  public BlockPackageLayoutDriver(PackagePreParser parser) {
    this.parser = parser;
  }
  /**
   * Lays out each input alternative, keeps those needing the fewest pages, and returns the
   * best-margin solution among them. Returns null when no alternative yields a solution.
   */
  public PackageLayoutSolution doLayout(
    PackageDescription fPackageDescription,
    PackageLayoutSpacing fPackageLayoutSpacing) {
    Vector	inputs = parser.parseInputGroups(
      new Vector(Arrays.asList(fPackageDescription.inputs))
    );
    if (inputs == null) {
      return null;
    }
    // go through the list of inputs and find out how many pages each takes
    int minimum_pages = Integer.MAX_VALUE;
    Vector	halfway = new Vector();
    for (int z = 0; z < inputs.size(); ++z) {
      Vector	fInputElements = (Vector)inputs.get(z);
      PackageLayoutInput	fPackageLayoutInput = new PackageLayoutInput(
        fPackageDescription,
        fInputElements
      );
      PackageLayout	fPackageLayout = new PackageLayout();
      new SegmentedTiming();
      PackageLayoutSolutionSet	solutions = fPackageLayout.doLayout(
        fPackageLayoutInput,
        fPackageDescription
      );
      if (solutions != null) {
        int	page_count = solutions.getMinimumPageCount();
        // A strictly smaller page count discards the sets collected so far. The equality check
        // after it then adds the new set, and sets that tie with the minimum are added as well.
        if (page_count < minimum_pages) {
          minimum_pages = page_count;
          halfway = new Vector();
        }
        if (page_count == minimum_pages) {
          halfway.add(solutions);
        }
      }
    }

    // if we are here, it means that there are sets on inputs that fit on
    // minimum number of pages, now we find the best in that set, then find
    // the absolute best in the set
    PackageLayoutSolution	absolute_best = null;
    int absolute_best_margin = Integer.MIN_VALUE;
    for (int z = 0; z < halfway.size(); ++z) {
      PackageLayoutSolutionSet	solutions = (PackageLayoutSolutionSet)
        halfway.get(z);
      int maximum_bounding_area = -1;
      // limit the bounding area to halfway between the smallest and the
      // largest area of all solutions.
      // this will give lots of room to improve the quality of the layout
      // while at the same time, preventing a very bad layout from
      // being optimized.
      {
        Vector	v = solutions.getSolutions();
        int	min = Integer.MAX_VALUE;
        int	max = Integer.MIN_VALUE;
        for (int j = 0; j < v.size(); ++j) {
          PackageLayoutSolution	fPackageLayoutSolution = (PackageLayoutSolution)
            v.get(j);
          Rectangle	r = fPackageLayoutSolution.getBoundingRectangle();
          int area = r.width * r.height;
          min = Math.min(area, min);
          max = Math.max(area, max);
        }
        // Cap halfway between the smallest and largest bounding area, e.g. min 100 and max 300
        // give 200.
        maximum_bounding_area = min + (max - min) / 2;
      }
      new SegmentedTiming();
      PackageLayoutSolution	fBest = solutions.getBestSolution(
        maximum_bounding_area,
        fPackageLayoutSpacing
      );
      if (fBest == null) {
        System.out.println("NO SOLUTION");
      }
      else {
        int	margin = PackageLayoutSpacing.calculateMargin(fBest);
        // Strict comparison, so on equal margins the earliest set's solution is kept.
        if (absolute_best == null ||
            margin > absolute_best_margin
        ) {
          absolute_best = fBest;
          absolute_best_margin = margin;
        }
      }
    }
    return absolute_best;
  }

}
