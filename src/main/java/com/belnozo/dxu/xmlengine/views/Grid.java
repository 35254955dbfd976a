package com.belnozo.dxu.xmlengine.views;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 
 * Grid view element.
 * See the valid tags list below for the supported inner elements. 
 *
 * All valid tags are: 
 * 
 * <ul>
 *     <li><a href="Frame.html">Frame</a></li>
 * </ul>
 * XML example:
 * 	<grid ref="View/Groups/E/I" id="View/Groups/E" label="E" rows="5" columns="1" height="1">
 * 		<frame id="View/Groups/E/I/i" label="i" />
 * 	</grid>
 *
 * 
 */
@XStreamAlias("grid")
public class Grid extends ViewElement implements ViewContainer {

	/**
	 * An integer value for the number of columns in the grid.
	 */
	@XStreamAlias("columns")
	@XStreamAsAttribute
	protected String columns;
	
	/**
	 * An integer value for the vertical height of each grid cell.
	 */
	@XStreamAlias("height")
	@XStreamAsAttribute
	protected String height;
	
	/**
	 * Unique id of the parameter.
	 */
	@XStreamAlias("id")
	@XStreamAsAttribute
	protected String id;

	/**
	 * Displayed label for this uesr interface item.
	 */
	@XStreamAlias("label")
	@XStreamAsAttribute
	protected String label;
	
	/**
	 * An integer value for the number of rows in the grid.
	 */
	@XStreamAlias("rows")
	@XStreamAsAttribute
	protected String rows;
	
	/**
	 * Grid elements.
	 */
	@XStreamImplicit
	protected ArrayList<Viewable> elementList = new ArrayList<Viewable>();
	
	/**
	 * Creates a <i>Grid</i> object.
	 */
	public Grid(){}
	
	/**
	 * Creates a <i>Grid</i> object.
	 * @param id the view id.
	 * @param ref the parameter reference.
	 * @param label the label to be displayed for this element.
	 * @param rows number of rows.
	 * @param columns	number of columns.
	 * @param height the height of the items displayed in the grid
	 */
	public Grid(String id, String ref, String label, String rows, String columns, String height){
		// Order matters: setId must run before setLabel, or setLabel throws on the missing id.
		setRef(ref);
		setId(id);
		setLabel(label);
		// Rows, columns and height are stored as given, without checks for null or number format.
		setRows(rows);
		setColumns(columns);
		setHeight(height);
	}
	
	/**
	 * The live list is returned, the same one as getElements.
	 */
	public ArrayList<Viewable> getGridList() {
		return elementList;
	}
	
	/**
	 * Adds elements to this grid.
	 * @param elements a {@linkplain: java.util.Collection elements} of the grid which is <i>View</i> object.
	 */
	@Override
	public void addElements(Collection<Viewable> elements){
		if(elements != null){
				// Null entries inside the collection are added too; only a null collection is
				// skipped.
				this.elementList.addAll(elements);
		}
	}

	/**
	 * Adds an element to this grid.
	 * @param element the element to be added.
	 */
	@Override
	public void addElement(Viewable element){
		// Null elements are dropped silently.
		if( element != null){
			this.elementList.add(element);
		}
	}
	
	
	/**
	 * Gets the id parameter of this view element. 
	 * @return the id parameter of this view element.
	 */
	@Override
	public String getId(){
		return id;
	}
	
	/**
	 * Sets the id parameter of this view element. 
	 * @param id the id parameter to be set.
	 * 
	 * @throws com.belnozo.dxu.xmlengine.InvalidParameterException if id is null or is empty.
	 */
	public void setId(String id){
		// Null and empty ids are both rejected.
		if(id == null || id.length() == 0){
			throw new InvalidParameterException("Invalid Parameter");
		}
		this.id = id;
	}
	
	/**
	 * The same live list is returned as by getGridList.
	 */
	@Override
	public Collection<Viewable> getElements() {
		return elementList;
	}
	
	/**
	 * Gets the label of this view element.
	 * @return the label of this view element.
	 */
	@Override
	public String getLabel() {
		return label;
	}
	
	/**
	 * Sets the number of rows in the grid.
	 * @param rows the number of rows in the grid,
	 */
	public void setRows(String rows){
		this.rows = rows;
	}

	/**
	 * Sets the number of columns in the grid.
	 * @param columns the number of columns in the grid.
	 */	public void setColumns(String columns){
		this.columns = columns;
	}
	
	/**
	 * Sets the rended height of the grid cells.
	 * @param height the rended height of the grid cells.
	 */
	public void setHeight(String height){
		this.height = height;
	}
	/**
	 * Sets a label to this view element.
	 * @param label a label to set to this view element.
	 * 
	 * @throws com.belnozo.dxu.xmlengine.InvalidParameterException if the id is null or is empty.
	 */
	public void setLabel(String label){
		// This checks the id, not the label, so any label, null included, is accepted once a valid
		// id exists.
		if(this.id == null || this.id.length() == 0){
			throw new InvalidParameterException("Invalid Parameter");
		}
		this.label = label;
	}
	
	/**
	 * Sets a reference to this view element.
	 * @param ref a reference to set to this view element.
	 */
	@Override
	public void setRef(String ref){
		// This override drops the null check, so a grid can hold a null ref.
		this.ref = ref;
	}
}
