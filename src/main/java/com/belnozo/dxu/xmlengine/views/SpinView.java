package com.belnozo.dxu.xmlengine.views;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Spin view element.
 * 
 * All valid tags are: There are no valid inner elements for <i>Spin</i>.
 * 
 *
 */
@XStreamAlias("spin")
public final class SpinView extends ViewElement {
	
	/**
	 * The integer step number for this spin.
	 */
	@XStreamAlias("step")
	@XStreamAsAttribute
	protected Integer step;
	
	
	/**
	 * Creates a <i>SpinView</i> object.
	 */
	public SpinView(){}
	
	/**
	 * Creates a <i>SpinView</i> object.
	 * @param ref the parameter reference.
	 * @param step the number marking the step of the spin values.
	 */
	public SpinView(String ref, int step) {
		// The step can be set only here, because setStep is private.
		super(ref);
		setStep(step);
	}

	/**
	 * Sets the step of this spin to the specified number.
	 * @param step the number of the step to be set.
	 */
	private void setStep(int step){
		// Zero and negative steps are rejected, so a stored step is always at least 1.
		if(step <= 0){
			throw new InvalidParameterException("Invalid Parameter");
		}
		this.step = step;
	}

}
