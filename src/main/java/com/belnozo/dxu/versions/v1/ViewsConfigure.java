/*
 * Builds the view tree while a document is parsed, keeping state across calls. Views are added
 * directly, and Nav and NavItem objects hang on the view or nav item named by the parent id.
 * Containers are remembered by id together with their parent. They join a view's containers only
 * once they hold elements, either directly or through the view that owns their parent nav item.
 * While no view has nav items or containers, the maps are cleared and a default view is added.
 */
package com.belnozo.dxu.versions.v1;

import com.belnozo.dxu.Utils.Holder;
import com.belnozo.dxu.xmlengine.Configuration;
import com.belnozo.dxu.xmlengine.views.Nav;
import com.belnozo.dxu.xmlengine.views.NavItem;
import com.belnozo.dxu.xmlengine.views.View;
import com.belnozo.dxu.xmlengine.views.ViewContainer;
import com.belnozo.dxu.xmlengine.views.ViewElement;

import java.util.Arrays;
import java.util.HashMap;

public class ViewsConfigure extends com.belnozo.dxu.xmlengine.configure.ViewsConfigure
{
	/**
	 * Containers by their own id, as registered through addViewContainer.
	 */
	private HashMap<String, ViewContainer> mContainers;
	/**
	 * The parent id each container was registered under, used to attach it again when its first
	 * element arrives.
	 */
	private HashMap<String, String> mContainerParents;
	/**
	 * Containers that arrived as elements of another container, by id, so later elements naming
	 * them as parent can reach them.
	 */
	private HashMap<String, ViewContainer> mElementContainers;

	public ViewsConfigure()
	{
		mContainers = new HashMap<>();
		mContainerParents = new HashMap<>();
		mElementContainers = new HashMap<>();
	}

	public void configure(Configuration config, Object current, String parentId)
	{
		if (config == null)
		{
			return;
		}

		if (parentId == null || parentId.isEmpty())
		{
			// Objects with no parent go to the default view. For example, a Nav with an empty
			// parent id is set on DXU_DEFAULT_VIEW.
			parentId = "DXU_DEFAULT_VIEW";
		}

		// This check runs before every object. Until some view has nav items or containers, each
		// call resets the three maps and calls addDefaultView again.
		if (!hasView(config))
		{
			clear();
			config.addDefaultView(Arrays.asList(new View("DXU_DEFAULT_VIEW", "DefaultView")));
		}

		if (current instanceof View)
		{
			config.addView((View) current);
		}
		else if (current instanceof Nav)
		{
			addNav(config, parentId, (Nav) current);
		}
		else if (current instanceof NavItem)
		{
			addNavItem(config, parentId, (NavItem) current);
		}
		else if (current instanceof ViewElement)
		{
			addViewElement(config, parentId, (ViewElement) current);
		}
		else if (current instanceof ViewContainer)
		{
			addViewContainer(config, parentId, (ViewContainer) current);
		}
	}

	public static void addNav(Configuration config, String parentId, Nav nav)
	{
		View view = findViewParent(config, parentId);
		if (view != null)
		{
			view.setNav(nav);
		}
	}

	/**
	 * A view id puts the item at the top of that view's nav. Otherwise the first nav item with
	 * that id in any view's tree takes it, and with neither the item is dropped.
	 */
	public static void addNavItem(Configuration config, String parentId, NavItem navItem)
	{
		View view = findViewParent(config, parentId);
		if (view != null)
		{
			view.getNav().addNavItem(navItem);
			return;
		}

		NavItem item = findNavItemParent(config, parentId, null);
		if (item != null)
		{
			item.addNavItem(navItem);
			return;
		}
	}

	public void addViewElement(Configuration config, String parentId, ViewElement element)
	{
		if (element instanceof ViewContainer)
		{
			// A nested container is indexed so that elements naming its id as parent can be added
			// to it later.
			mElementContainers.put(((ViewContainer)element).getId(), (ViewContainer) element);
		}

		ViewContainer container = mContainers.get(parentId);
		if (container != null)
		{
			// The first element makes a registered container non-empty, so it is re-registered
			// under its stored parent with no new nav item and can now join a view. For example,
			// container c under view v gets its first element and is then added to v's containers.
			if (container.getElements().isEmpty())
			{
				container.addElement(element);
				addViewContainer(config, mContainerParents.get(parentId), container, null);
			}
			else
			{
				container.addElement(element);
			}
		}
		else
		{
			// Containers known only as elements just collect further elements; an element whose
			// parent matches neither map is dropped.
			container = mElementContainers.get(parentId);
			if (container != null)
			{
				container.addElement(element);
			}
		}
	}

	/**
	 * Gives the container a nav item whose id is the container id plus _NAVITEM, so general
	 * becomes general_NAVITEM, labelled like the container. If an item with that id already exists
	 * in some view's nav tree, no new item is added.
	 */
	public void addViewContainer(Configuration config, String parentId, ViewContainer container)
	{
		String id = container.getId() + "_NAVITEM";
		NavItem item = findNavItemParent(config, id, null);
		if (item == null)
		{
			item = new NavItem();
			item.setId(id);
			item.setLabel(container.getLabel());
		}
		else
		{
			item = null;
		}

		addViewContainer(config, parentId, container, item);
	}

	/**
	 * Walks each view's nav items depth-first in order and returns the first item with that id.
	 * When a holder is given, it is set to the view where the item was found.
	 */
	public static NavItem findNavItemParent(Configuration config, String parentId, Holder<View> view)
	{
		for (View refView: config.getViews())
		{
			for (NavItem element: refView.getNav().getNavItems())
			{
				NavItem parent = findNavItemIn(element, parentId);
				if (parent != null)
				{
					if (view != null)
					{
						view.value = refView;
					}

					return parent;
				}
			}
		}

		return null;
	}

	/**
	 * Linear search by exact id; returns null when no view matches.
	 */
	public static View findViewParent(Configuration config, String parentId)
	{
		for (View view: config.getViews())
		{
			if (view.getId().equals(parentId))
			{
				return view;
			}
		}

		return null;
	}

	private void addViewContainer(Configuration config, String parentId, ViewContainer container, NavItem item)
	{
		Holder<View> view = new Holder<>();

		// Re-registering an id first removes the first container with that id found in any view's
		// container list.
		if (mContainers.get(container.getId()) != null)
		{
			removeViewContainer(config, container.getId());
		}

		mContainers.put(container.getId(), container);
		mContainerParents.put(container.getId(), parentId);

		view.value = findViewParent(config, parentId);
		if (view.value != null)
		{
			if (item != null)
			{
				view.value.getNav().addNavItem(item);
			}

			// Empty containers are tracked but not yet added to the view; addViewElement attaches
			// them once they get an element.
			if (!container.getElements().isEmpty())
			{
				view.value.addContainer(container);
			}
		}
		else
		{
			// When the parent is not a view, it is looked up first as a container's nav item
			// (parent id plus _NAVITEM), then as a plain nav item id. The holder picks up the
			// owning view, so the container is added to that view.
			NavItem navItem = findNavItemParent(config, parentId + "_NAVITEM", view);
			if (navItem == null)
			{
				navItem = findNavItemParent(config, parentId, view);
			}

			if (navItem != null)
			{
				if (item != null)
				{
					navItem.addNavItem(item);
				}

				if (view.value != null && !container.getElements().isEmpty())
				{
					view.value.addContainer(container);
				}
			}
		}
	}

	private void removeViewContainer(Configuration config, String id)
	{
		for(View view: config.getViews())
		{
			for (ViewContainer container: view.getContainers())
			{
				if (container.getId().equals(id))
				{
					// Returning right after the removal stops the for-each from continuing over a
					// list that has just changed.
					view.getContainers().remove(container);
					return;
				}
			}
		}
	}

	/**
	 * Depth-first: checks the item itself, then each child subtree in order, and returns the first
	 * match.
	 */
	private static NavItem findNavItemIn(NavItem item, String id)
	{
		if (item == null)
		{
			return null;
		}
		else if (item.getId().equals(id))
		{
			return item;
		}

		for (NavItem nextItem: item.getNavItems())
		{
			item =  findNavItemIn(nextItem, id);
			if (item != null)
			{
				return  item;
			}
		}

		return null;
	}

	/**
	 * A view counts only once it has nav items or containers. A null view list, or a configuration
	 * holding only bare views, reads as having none.
	 */
	private boolean hasView(Configuration config)
	{
		if (config.getViews() == null)
		{
			return false;
		}

		for (View view: config.getViews())
		{
			if (!view.getNav().getNavItems().isEmpty())
			{
				return true;
			}
			if (!view.getContainers().isEmpty())
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Empties all three maps; configure also calls this each time it adds the default view.
	 */
	@Override
	public void clear()
	{
		mContainerParents.clear();
		mContainers.clear();
		mElementContainers.clear();
	}
}
