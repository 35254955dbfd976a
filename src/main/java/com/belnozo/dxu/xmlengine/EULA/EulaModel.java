/*
 * Value object that XStream maps to an EulaSetting element, with package name and content written
 * as PackageName and Content child elements; neither value is checked.
 */
package com.belnozo.dxu.xmlengine.EULA;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("EulaSetting")
public class EulaModel {

	@XStreamAlias("PackageName")
	public String packageName;
	@XStreamAlias("Content")
	public String content;
	
	public EulaModel(String packageName3, String content2) {
		this.setPackageName(packageName3);
		this.setContent(content2);
				
	}
	
	private void setContent(String content2) {
		this.content = content2;
	}
	
	private void setPackageName(String packageName3) {
		this.packageName = packageName3;
	}	
}
