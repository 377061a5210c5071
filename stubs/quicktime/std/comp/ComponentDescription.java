/*
 * Stand-in for QuickTime for Java: quicktime.std.comp.ComponentDescription, the type, sub-type
 * and manufacturer a component is looked up by.
 */
package quicktime.std.comp;

public class ComponentDescription {

	private int fType;
	private int fSubType = 0;
	private int fManufacturer = 0;

	public ComponentDescription(int type) {
		fType = type;
	}

	public void setSubType(int subType) {
		fSubType = subType;
	}

	public void setManufacturer(int manufacturer) {
		fManufacturer = manufacturer;
	}
}
