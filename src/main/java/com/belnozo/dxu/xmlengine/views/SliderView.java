package com.belnozo.dxu.xmlengine.views;

import com.belnozo.dxu.xmlengine.InvalidParameterException;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Slider view element.
 * 
 * All valid tags are: There are no valid inner elements for <i>Slider</i>.
 * 
 * XML example:
 * 
 * <view ref="Scanner/GoodRead/Times/Beeps" slider="1" func="[#] Beeps"/>
 * 
 */
@XStreamAlias("slider")
public final class SliderView extends ViewElement {
	/**
	 * The integer step number for this slider.
	 */
	@XStreamAlias("step")
	@XStreamAsAttribute
	private Integer step;
	
	/**
	 * The function name for this slider. 
	 */
	@XStreamAlias("func")
	@XStreamAsAttribute
	private String function;
	
	/**
	 * Creates a <i>SliderView</i> object.
	 */
	public SliderView(){}
	
	/**
	 * Creates a <i>SliderView</i> object.
	 * @param ref the parameter reference.
	 */
	public SliderView(String ref) {
		// Step and function stay null here and are not written as attributes until set.
		super(ref);
	}
	
	/**
	 * Creates a <i>SliderView</i> object.
	 * @param ref the parameter reference.
	 * @param step the number marking the step of the slider values.
	 */
	public SliderView(String ref, Integer step) {
		super(ref);
		// A null step throws NullPointerException on unboxing in setStep.
		setStep(step);
	}
	
	/**
	 * Creates a <i>SliderView</i> object.
	 * @param ref the parameter reference.
	 * @param function the function name.
	 */
	public SliderView(String ref, String function) {
		super(ref);
		// Any function text, null included, is stored without checks.
		setFunction(function);
	}
	
	/**
	 * Creates a <i>SliderView</i> object.
	 * @param ref the parameter reference.
	 * @param step the number marking the step of the slider values.
	 * @param function the function name of the slider.
	 * 
	 */
	public SliderView(String ref, Integer step, String function){
		super(ref);
		setStep(step);
		setFunction(function);
	}
	
	/**
	 * Gets the step for this slider.
	 * @return the step for the slider.
	 */
	public Integer getStep() {
		return step;
	}
	
	/**
	 * Sets the step of this slider to the specified number.
	 * @param step the number of the step to be set.
	 * 
	 * @throws com.belnozo.dxu.xmlengine.InvalidParameterException if step is not a positive number.
	 */
	public void setStep(Integer step){
		// Unboxing means a null step throws NullPointerException rather than
		// InvalidParameterException; zero and negatives are rejected.
		if(step <= 0){
			throw new InvalidParameterException("Invalid Parameter");
		}
		this.step = step;
	}
	
	/**
	 * Gets the function name for this slider.
	 * @return the function name for this slider.
	 */	
	public String getFunction() {
		return function;
	}
	
	/**
	 * Sets the function of this slider to the specified function.
	 * @param function the function to be set.
	 */
	public void setFunction(String function){
		// Stored as given; null clears the function.
		this.function = function;
	}
}
