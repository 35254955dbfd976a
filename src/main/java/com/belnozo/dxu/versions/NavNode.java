/*
 * Builds a navigation-only Configuration from the parser's template. It copies the template's
 * version and locale. For each template view it adds a new View carrying just that view's id,
 * label and nav.
 */
package com.belnozo.dxu.versions;

import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.IParser;
import com.belnozo.dxu.xmlengine.NodeHandler;
import com.belnozo.dxu.xmlengine.views.View;

public class NavNode implements NodeHandler
{
	public static final String NAME = "nav";

	public static final NavNode instance = new NavNode();

	@Override
	public Configuration getNode(IParser parser)
	{
		Configuration config = new Configuration();
		Configuration template = parser.getTemplate();

		config.version = template.version;
		config.locale = template.locale;

		for (View element: template.getViews())
		{
			// The new view is built only from id and label, so any other content of the template
			// view is left out.
			View view = new View(element.getId(), element.getLabel());
			view.setNav(element.getNav());

			config.addView(view);
		}

		return config;
	}
}
