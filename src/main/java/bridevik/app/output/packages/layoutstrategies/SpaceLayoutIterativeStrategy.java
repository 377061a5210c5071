/*
 * Searches for ways to place rectangular input elements into untaken spaces on pages, gathering
 * complete layouts in a solution set. A greedy pass first runs forward from a fresh root solution
 * to put a complete layout in the set early. The search then expands the root level by level, each
 * level holding the solutions produced from the one before. Each expansion takes the largest
 * remaining element and branches over every untaken space, both rotations and both split
 * directions, adding a page only when nothing fits. Solutions the set's worthPursuing rejects are
 * dropped, and complete ones are added to the set.
 */
package bridevik.app.output.packages.layoutstrategies;

import bridevik.app.output.packages.PackageBase;
import bridevik.app.output.packages.PackageDescription;
import bridevik.app.output.packages.PackageLayoutInput;
import bridevik.app.output.packages.PackageLayoutSolution;
import bridevik.app.output.packages.PackageLayoutSolutionSet;
import bridevik.app.output.packages.PackageLayoutWorkingSet;

import java.util.Vector;

public class SpaceLayoutIterativeStrategy extends PackageLayoutStrategy
{
    // Iterative, with iterative regions (ie, start with one working set and build multiple next working set ...)
    public PackageLayoutSolutionSet doLayout(PackageDescription fPackageDescription, PackageLayoutInput fPackageLayoutInput)
    {
        PackageLayoutSolutionSet result = doSpaceLayoutIterative(fPackageDescription, fPackageLayoutInput);
        return result;
    }

    private PackageLayoutSolutionSet doSpaceLayoutIterative(PackageDescription fPackageDescription, PackageLayoutInput fPackageLayoutInput)
    {
        PackageLayoutSolutionSet result = new PackageLayoutSolutionSet(fPackageDescription, fPackageLayoutInput);
        
        // seed the solution set with a greedy solution, then explore from the root
        PackageLayoutSolution root = new PackageLayoutSolution(fPackageDescription, fPackageLayoutInput);
        // The greedy pass returns once the set holds at least one complete solution, or once an
        // element cannot be placed at all, in which case the search may start with no result.
        findSingleSolution(result, root);
        // The working set is built with the result set, and the root is the only entry of level
        // zero, so the search starts from the root rather than from where the greedy pass ended.
        PackageLayoutWorkingSet next = new PackageLayoutWorkingSet(result);
        next.add(root);
    
        // Each round replaces next with the children of every solution in prev; the loop ends on
        // the first round that produces no children, once every branch is complete, pruned or
        // unplaceable.
        for (int i = 0; next.size() > 0; ++i)
        {
            PackageLayoutWorkingSet prev = next;
            next = new PackageLayoutWorkingSet(result);
            doSpaceLayoutIterative(result, prev, next);        
            // Prints the round number and how many solutions the next round will expand, e.g. "3:
            // 12".
            System.out.println(new StringBuffer().append(i).append(": ").append(next.size()).toString());
        }
        
        return result;
    }

    private void doSpaceLayoutIterative(PackageLayoutSolutionSet solutions,
                                        PackageLayoutWorkingSet prev,
                                        PackageLayoutWorkingSet next)
    {
        // Expands every solution of one level into next; pruning and completion are decided per
        // solution, so one dead branch does not stop the others.
        Vector set = prev.getSolutions();
        
        for (int j=0; j < set.size(); ++j) 
        {    doSpaceLayoutIterative(solutions, (PackageLayoutSolution)set.get(j), next); }
    }

    private void doSpaceLayoutIterative(PackageLayoutSolutionSet solutions,
                                        PackageLayoutSolution fPackageLayoutSolution,
                                        PackageLayoutWorkingSet next)
    {
        // This check comes before the completeness test, so a complete solution is added only if
        // the set still finds it worth pursuing.
        if (!solutions.worthPursuing(fPackageLayoutSolution))
            return; //what called this is looping over a list, so they'll keep trying
        
        if (fPackageLayoutSolution.isComplete())
        {
            solutions.add(fPackageLayoutSolution);
            return; //what called this is looping over a list, so they'll keep trying
        }
                
        // Branching on one element per step keeps each level to that element's placements rather
        // than one set per remaining element.
        Vector incomplete = fPackageLayoutSolution.getIncomplete();    
        InputElement ie = findLargestByArea(incomplete);
        // The two-argument form tries a new page only when the element fits no untaken space; an
        // empty result adds nothing and ends this branch.
        Vector additions = doSinglePlacement(fPackageLayoutSolution, ie);

        next.addAll(additions);
    }    

    // greedy solution - quickly fill forward without saving remaining combinations
    private void findSingleSolution(PackageLayoutSolutionSet solutions, PackageLayoutSolution fPackageLayoutSolution)
    {        
        // Repeats until at least one complete solution has been added, or an element cannot be placed.
        do
        {   Vector incomplete = fPackageLayoutSolution.getIncomplete();    
            // The greedy pass takes the first incomplete element rather than the largest, and
            // get(0) needs at least one incomplete element.
            Vector spaces = fPackageLayoutSolution.getUntakenSpaces();    
    
            InputElement ie = (InputElement)incomplete.get(0);

            Vector additions = new Vector();
            for (int j=0; j < spaces.size(); ++j) 
            {
                UntakenSpace us = (UntakenSpace)spaces.get(j);
                additions.addAll(doSinglePlacement(fPackageLayoutSolution, ie, us));
            }

            // If the element fits no current space, one page is added on a copy and only its new
            // space is tried; if that also fails the greedy pass returns, possibly with no
            // solution.
            if (additions.size() < 1)
            {
                PackageLayoutSolution pls = new PackageLayoutSolution(fPackageLayoutSolution);
                UntakenSpace us = pls.addPage();
                additions.addAll(doSinglePlacement(pls, ie, us));
            }

            if (additions.size() < 1)
                return;
            
            // fPackageLayoutSolution ends as the last addition, so the next pass continues from
            // that placement; every complete addition is added, not just the first.
            for (int j=0; j < additions.size(); ++j) 
            {
                fPackageLayoutSolution = (PackageLayoutSolution)additions.get(j);    
                
                if (fPackageLayoutSolution.isComplete())
                    solutions.add(fPackageLayoutSolution);
            }            
        } while (solutions.size() <= 0);        
    }

    /** return the element with the largest area (the first one found on ties) */ 
    private InputElement findLargestByArea(Vector v)
    {
        // Strict > keeps the first of equal areas: for a 3x4 then a 2x6 element (both 12) the 3x4
        // one is returned; an empty vector yields null.
        InputElement result = null;
        int largest_area = -1;
        for (int i=0; i < v.size(); ++i)
        {
            InputElement ie  = (InputElement)v.get(i);
            int area = ie.size.width * ie.size.height;
            if ((result == null) || (area > largest_area))
            {
                largest_area = area;
                result = ie;
            }
        }
        return result;
    }
    
    private Vector doSinglePlacement(PackageLayoutSolution fPackageLayoutSolution, InputElement fInputElement)
    {
        return doSinglePlacement(fPackageLayoutSolution, fInputElement, false);
    }
    
    /**
     * Collects placements of the element into every untaken space; a page is added on a copy when
     * createNewPage is set or when no space fits.
     */
    private Vector doSinglePlacement(PackageLayoutSolution fPackageLayoutSolution, InputElement fInputElement, boolean createNewPage)
    {
        Vector result = new Vector();
        Vector spaces = fPackageLayoutSolution.getUntakenSpaces();    
        for (int j=0; j < spaces.size(); ++j) 
        {
            UntakenSpace us = (UntakenSpace)spaces.get(j);
            result.addAll(doSinglePlacement(fPackageLayoutSolution, fInputElement, us));
        }

        if (createNewPage || result.size() < 1)
        {
            PackageLayoutSolution pls = new PackageLayoutSolution(fPackageLayoutSolution);
            UntakenSpace us = pls.addPage();
            result.addAll(doSinglePlacement(pls, fInputElement, us));                
        }        

        return result;
    }
    
    /**
     * Returns one new solution for each rotation and split combination that placeElement accepts;
     * each is tried on its own copy of pls, and only accepted copies are returned.
     */
    private Vector doSinglePlacement(PackageLayoutSolution pls, InputElement fInputElement, UntakenSpace us)
    {
        Vector result = new Vector();

        boolean[] rotation_options = new boolean[] { true, false };
        // When the element or the space is square only the rotated case is tried, so a space
        // yields at most two children (1 rotation × 2 splits); otherwise up to four (2 × 2).
        if (   (fInputElement.size.width == fInputElement.size.height)
            || (us.fBounds.width == us.fBounds.height) )
        {
            rotation_options = new boolean[] { true };
        }
        
        boolean[] split_options = new boolean[] { true, false };
        for (int i=0; i < rotation_options.length; ++i)
        {
            boolean rotated = rotation_options[i];
            for (int j=0; j < split_options.length; ++j)
            {
                boolean split_horizontal = split_options[j];
                
                PackageLayoutSolution pls2 = new PackageLayoutSolution(pls);
                if (pls2.placeElement(fInputElement, us, rotated, split_horizontal))
                {
                    result.add(pls2);
                }                
            }
        }
        
        return result;
    }
    
}
