/*
 * Returns null when any input element fits the page in neither orientation. Otherwise it runs the
 * iterative space layout strategy on the description and input and returns that strategy's
 * solution set.
 */
package bridevik.app.output.packages;

import bridevik.app.output.packages.layoutstrategies.PackageLayoutStrategy;
import bridevik.app.output.packages.layoutstrategies.SpaceLayoutIterativeStrategy;

import java.util.Vector;

public class PackageLayout extends PackageBase {
    public PackageLayout() {

    }

    public PackageLayoutSolutionSet doLayout(PackageLayoutInput fPackageLayoutInput, PackageDescription fPackageDescription) {
        // Checking first keeps the strategy from being given pieces larger than the page.
        if (!fPackageLayoutInput.verifyInputs()) return null;

        PackageLayoutStrategy fPackageLayoutStrategy = new SpaceLayoutIterativeStrategy();

        PackageLayoutSolutionSet solutions =
          fPackageLayoutStrategy.doLayout( fPackageDescription, fPackageLayoutInput );

      int min_pages = Integer.MAX_VALUE;
      Vector new_solutions = solutions.getSolutions();

      for (int i = 0; i < new_solutions.size(); i++) {
        PackageLayoutSolution solution = (PackageLayoutSolution) new_solutions.get(i);
        if (solution.getPageCount() < min_pages) {
          min_pages = solution.getPageCount();
        }
      }



        return solutions;
    }
}
