package com.belnozo.dxu.xmlengine.views;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Node View element. 
 * 
 * All valid tags are: 
 * 
 * <ul>
 * 	<li><a href="Node.html">Node</a></li>
 *     <li><a href="View.html">View</a></li>
 * </ul>
 * 
 */
@XStreamAlias("node")
public final class Node implements ViewContainer {
	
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
	 * An array of inner nodes.
	 */
	@XStreamImplicit
	protected ArrayList<Node> nodes = new ArrayList<Node>();
	
	/**
	 * An array view elements.
	 */
	@XStreamImplicit
	protected ArrayList<Viewable> elements = new ArrayList<Viewable>();
	
	
	/**
	 * Creates a <i>Node</i> object.
	 */
	public Node(){}
	
	/**
	 * Creates a <i>Node</i> object.
	 * @param id the view id.
	 * @param label the label to be displayed for this element.
	 */
	public Node(String id, String label){
		// Id and label are each checked for null or empty, so the order of these calls does not
		// matter.
		setId(id);
		setLabel(label);
	}
	
	@Override
	public ArrayList<Viewable> getElements() {
		// The live list is returned, so changes made by callers show in this node.
		return elements;
	}

	@Override
	public void addElements(Collection<Viewable> elements) {
		if(elements != null){
				// Null entries inside the collection are added too.
				this.elements.addAll(elements);
		}		
	}

	@Override
	public void addElement(Viewable element) {
		// Null elements are dropped silently.
		if( element != null){
			this.elements.add(element);
		}		
	}
	
	/**
	 * Gets the nodes of this node.
	 * @return the nodes of this node.
	 */	
	public Node[] getNodes() {
		// A new array is returned, so changing it does not change this node's children.
		return nodes.toArray(new Node[0]);
	}
	
	/**
	 * Adds nodes to this node.
	 * @param nodes the nodes to be added.
	 */
	public void addNodes(Collection<Node> nodes){
		if(nodes != null){
				// Null entries inside the collection are added too.
				this.nodes.addAll(nodes);
		}
	}
	/**
	 * Adds a node to this node.
	 * @param node the node to be added.
	 */
	public void addNode(Node node){
		// Null nodes are dropped silently.
		if( node != null){
			this.nodes.add(node);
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
	 * Gets the label of this view element.
	 * @return the label of this view element.
	 */
	@Override
	public String getLabel() {
		return label;
	}
	
	/**
	 * Sets a label to this view element.
	 * @param label a label to set to this view element.
	 * 
	 * @throws com.belnozo.dxu.xmlengine.InvalidParameterException if label is null or is empty.
	 */
	public void setLabel(String label){
		// The label itself is checked, so null and empty labels are both rejected.
		if(label == null || label.length() == 0){
			throw new InvalidParameterException("Invalid Parameter");
		}
		this.label = label;
	}

	
	
}
