package com.belnozo.dxu.xmlengine.configure;

import com.belnozo.dxu.xmlengine.HashParser;
import com.belnozo.dxu.xmlengine.views.Accord;
import com.belnozo.dxu.xmlengine.views.Accordion;
import com.belnozo.dxu.xmlengine.views.CellView;
import com.belnozo.dxu.xmlengine.views.CheckView;
import com.belnozo.dxu.xmlengine.views.ComboView;
import com.belnozo.dxu.xmlengine.views.EditView;
import com.belnozo.dxu.xmlengine.views.FileView;
import com.belnozo.dxu.xmlengine.views.Frame;
import com.belnozo.dxu.xmlengine.views.Grid;
import com.belnozo.dxu.xmlengine.views.Nav;
import com.belnozo.dxu.xmlengine.views.NavItem;
import com.belnozo.dxu.xmlengine.views.Node;
import com.belnozo.dxu.xmlengine.views.Page;
import com.belnozo.dxu.xmlengine.views.PasswordView;
import com.belnozo.dxu.xmlengine.views.RadioView;
import com.belnozo.dxu.xmlengine.views.SHA512PasswordView;
import com.belnozo.dxu.xmlengine.views.SliderView;
import com.belnozo.dxu.xmlengine.views.SpinView;
import com.belnozo.dxu.xmlengine.views.StructView;
import com.belnozo.dxu.xmlengine.views.TableView;
import com.belnozo.dxu.xmlengine.views.UnicodeView;
import com.belnozo.dxu.xmlengine.views.View;

/**
 * Base of the configures of the views section.
 */
public abstract class ViewsConfigure implements IConfigure {

	/**
	 * Registers under the class name of every view, nav, container and view element.
	 */
	public void register(HashParser parser) {
		parser.setConfigure(new String[] {
				View.class.getName(),
				Nav.class.getName(),
				NavItem.class.getName(),
				Page.class.getName(),
				Frame.class.getName(),
				Grid.class.getName(),
				Node.class.getName(),
				TableView.class.getName(),
				StructView.class.getName(),
				Accordion.class.getName(),
				Accord.class.getName(),
				SliderView.class.getName(),
				SpinView.class.getName(),
				CheckView.class.getName(),
				ComboView.class.getName(),
				EditView.class.getName(),
				FileView.class.getName(),
				PasswordView.class.getName(),
				RadioView.class.getName(),
				SHA512PasswordView.class.getName(),
				UnicodeView.class.getName(),
				CellView.class.getName()}, this);
	}
}
