package bridevik.app.output.packages;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * Holds partial solutions still being explored. It rejects those already over the solution set's
 * minimum page count and those whose placed elements and free spaces match one it already holds.
 */
public class PackageLayoutWorkingSet extends PackageBase {
	private final PackageLayoutSolutionSet fPackageLayoutSolutionSet; // reference to the set of solutions for this layout - used to stop us from storing
																// solutions that are too big immediately
	private final Vector solutions = new Vector();
	private final Map hash = new Hashtable();

	public PackageLayoutWorkingSet(PackageLayoutSolutionSet fPackageLayoutSolutionSet) {
		this.fPackageLayoutSolutionSet = fPackageLayoutSolutionSet;
	}




	public void add(PackageLayoutSolution pls) {
		// Checked only at add time. The minimum can drop later, so solutions already held may end
		// up above it.
		if (! fPackageLayoutSolutionSet.worthPursuing(pls)) return;
		if (! isUnique(pls)) return;
		solutions.add(pls);
		hash.put(getHashDescriptor(pls), pls);
	}

	public void addAll(Vector v) {
		for (int j = 0; j < v.size(); j++) {
			PackageLayoutSolution pls = (PackageLayoutSolution) v.get(j);
			add(pls);
		}
	}

	public Vector getSolutions() {
		return new Vector(solutions);
	}
		
	public int size() { return solutions.size(); }

	private String getHashDescriptor(PackageLayoutSolution pls) {
		// use complete elements + untaken spaces - there can be cases where we have the same complete elements with different untaken spaces
		return pls.getHashDescriptor(true);
	}
	private boolean isUnique(PackageLayoutSolution pls) {
		return hash.get(getHashDescriptor(pls)) == null;
	}
}
