package com.belnozo.dxu.xmlengine.views;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Cell of a grid: a label shown at a row and column, with the value it stands for.
 * 
 * All valid tags are: There are no valid inner elements for <i>Cell</i>.
 * 
 */
@XStreamAlias("cellView")
public final class CellView implements Viewable {

	/**
	 * Displayed label for this cell.
	 */
	@XStreamAlias("label")
	@XStreamAsAttribute
	protected String label;

	/**
	 * Row of the cell in the grid.
	 */
	@XStreamAlias("row")
	@XStreamAsAttribute
	protected String row;

	/**
	 * Column of the cell in the grid.
	 */
	@XStreamAlias("column")
	@XStreamAsAttribute
	protected String column;

	/**
	 * Value the cell stands for.
	 */
	@XStreamAlias("value")
	@XStreamAsAttribute
	protected String value;

	/**
	 * Creates a <i>CellView</i> object.
	 * @param label the label to be displayed for this cell.
	 * @param row the row of the cell.
	 * @param column the column of the cell.
	 * @param value the value of the cell.
	 */
	public CellView(String label, String row, String column, String value) {
		this.label = label;
		this.row = row;
		this.column = column;
		this.value = value;
	}
}
