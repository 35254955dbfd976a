package com.belnozo.dxu.xmlengine.views;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;

/**
 * View represents a user interface that should be
 * displayed in DXU client.
 * <p>
 * Every View must have an id which must be unique and
 * a label that indicates the meaning of the View.
 * </p>
 */
@XStreamAlias("view")
public final class View {

	@XStreamAlias("id")
	@XStreamAsAttribute
	protected String id;

	@XStreamAlias("label")
	@XStreamAsAttribute
	protected String label;

    @XStreamAlias("nav")
	protected Nav nav;

	@XStreamImplicit
	protected ArrayList<ViewContainer> containers;

    /**
     * The no-argument constructor creates an empty Nav and an empty container list, so getNav()
     * and getContainers() are non-null until setNav or deserialization replaces them.
     */
    public View() {
        this.nav = new Nav();
        this.containers = new ArrayList<ViewContainer>();
    }
    
    /**
     * Creates a new instance of {@link View}.
     * 
     * @param id sets the viewcontainer id of the element.
     * @param label sets the label of viewcontainer view.
     */
    public View(String id, String label) {
        // The other constructor runs first, so nav and containers exist before validation; an
        // invalid id throws before the label is checked.
        this();
        setId(id);
        setLabel(label);
    }

    /**
     * The view must have an id that is unique.
     *
     * @return the id of the view.
     */
    public String getId() {
        return id;
    }

    /**
     * The view must have an id that is unique.<br>
     * If the id is null or empty string then {@link InvalidParameterException} thrown.
     *
     * @param id sets the unique id.
     */
    public void setId(String id) {
        // An empty id is rejected like null; a string of only spaces is still accepted.
        if (id == null || id.length() == 0) {
            throw new InvalidParameterException("Id Can not be null");
        }
        this.id = id;
    }

    /**
     * The view must have a valid label.
     *
     * @return name (or label) of the view.
     */
    public String getLabel() {
        return label;
    }

    /**
     * The view must have a valid label. <br>
     * If the label is null or empty string then {@link InvalidParameterException} thrown.
     *
     * @param label sets a valid label.
     */
    public void setLabel(String label) {
        // Same rule as setId: null or zero-length labels throw, whitespace-only labels pass.
        if (label == null || label.length() == 0) {
            throw new InvalidParameterException("Invalid Parameter(label)");
        }
        this.label = label;
    }

    /**
     * Nav returns navigation bar of this View.
     *
     * @return page navigation bar.
     */
    public Nav getNav() {
        return this.nav;
    }

    /**
     * Nav sets the navigation bar of this View.
     *
     * @param nav view navigation bar.
     */
    public void setNav(Nav nav) {
        this.nav = nav;
    }

    /**
     * ViewContainers returns a list of ViewContainers.
     *
     * @return view containers list.
     */
    public ArrayList<ViewContainer> getContainers() {
        // Returns the live list, so callers that modify it change this View directly.
        return this.containers;
    }

    /**
     * AddContainer adds a viewcontainer item to the View.
     *
     * @param container a new view container.
     */
    public void addContainer(ViewContainer container) {
        this.containers.add(container);
    }

    /**
     * AddContainers adds a list viewcontainer to the View.
     *
     * @param containers add a new view container list.
     */
    public void addContainers(Collection<ViewContainer> containers) {
        // No duplicate check is done here; the same container can be added twice.
        this.containers.addAll(containers);
    }

    /**
     * Combine merges a view into this view unless its first container
     * is already present.
     *
     * @param view view to combine.
     */
    public void combine(View view) {
    	// A null view or one with no containers is ignored, so nothing is merged and the nav is
    	// left unchanged.
    	if (view == null || (view.getContainers() == null || view.getContainers().isEmpty())) {
    		return;
    	}
    	// Only the first container of the incoming view is used to detect a duplicate; its other
    	// containers are not compared.
    	String refViewId = view.getContainers().get(0).getId();
    	for (ViewContainer vc : getContainers()) {
    		// Calls equals on each existing container id, so an existing container with a null id
    		// throws NullPointerException.
    		if (vc.getId().equals(refViewId)) {
    			//view already exists -- return
    			return;
    		}
    	}
    	
    	//add view containers
    	addContainers(view.getContainers());
    	
    	//now add nav items
    	this.getNav().addNavItems(view.getNav().getNavItems());
    }
}
