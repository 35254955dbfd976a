package com.belnozo.dlsdk.values;

import com.belnozo.decode.BarcodeManager;
import com.belnozo.decode.configuration.ScannerProperties;
import com.belnozo.device.configuration.BooleanProperty;
import com.belnozo.device.configuration.CharacterProperty;
import com.belnozo.device.configuration.EnumProperty;
import com.belnozo.device.configuration.NumericProperty;
import com.belnozo.device.configuration.Property;
import com.belnozo.device.configuration.PropertyGroup;
import com.belnozo.device.configuration.TextProperty;
import com.belnozo.dlsdk.SdkUtility;
import com.belnozo.dxu.utility.Logger;

import java.util.ArrayList;

/**
 * Creates an editor for every supported scanner property, walking the tree the way SdkTemplate
 * does, so each template node id has an editor of the matching type. The editors write into the
 * given ScannerProperties and ask this object to commit; commit then stores the edited tree on the
 * scanner through the BarcodeManager.
 */
public class SdkValues implements ICommit {

  private final ScannerProperties scannerProperties;
  private final BarcodeManager manager;

  // Set by the editors after a write, cleared once the properties have been stored
  private boolean pending = false;

  public SdkValues(ScannerProperties scannerProperties, BarcodeManager manager) {
    this.scannerProperties = scannerProperties;
    this.manager = manager;
    // The committer is static and shared by every editor, so the latest instance receives all the
    // requests.
    SdkEditor.committer = this;
    addEditors(scannerProperties);
  }

  /**
   * Stores the edited properties on the scanner, persistently, when an editor wrote one since the
   * last commit; otherwise nothing is stored.
   */
  public synchronized void commit() {
    if (!pending) {
      return;
    }
    pending = false;
    // 0 is the scanner's success code
    int result = scannerProperties.store(manager, true);
    if (result != 0) {
      Logger.logWarn("storing the scanner properties failed with code " + result);
    }
  }

  /**
   * The writes of one configuration are gathered here; SdkConfig.onApplyConfig commits them once
   * the whole configuration has been parsed.
   */
  @Override
  public synchronized void requestCommitValues() {
    pending = true;
  }

  /**
   * Depth first, like SdkTemplate.addConfiguration: supported subgroups first, then the group's
   * own supported properties; unsupported groups are skipped with their subtrees.
   */
  private void addEditors(PropertyGroup group) {
    ArrayList<PropertyGroup> groups = group.getGroups();
    if (groups != null) {
      for (PropertyGroup child : groups) {
        if (child.isSupported()) {
          addEditors(child);
        }
      }
    }

    ArrayList<Property> properties = group.getProperties();
    if (properties != null) {
      for (Property<?> property : properties) {
        if (property.isSupported()) {
          addEditor(property);
        }
      }
    }
  }

  /**
   * The editor registers itself with the current parser under the node id the template gives the
   * property. A property that was never named gets no editor.
   */
  @SuppressWarnings("rawtypes")
  private void addEditor(Property<?> property) {
    String id = SdkUtility.getPropertyName(property);
    if (id == null) {
      return;
    }

    if (property instanceof BooleanProperty) {
      new BooleanEditor(id, (BooleanProperty) property);
    } else if (property instanceof CharacterProperty) {
      new CharacterEditor(id, (CharacterProperty) property);
    } else if (property instanceof EnumProperty) {
      new EnumEditor(id, (EnumProperty<?>) property);
    } else if (property instanceof NumericProperty) {
      new NumericEditor(id, (NumericProperty) property);
    } else if (property instanceof TextProperty) {
      // The template gives these three their own path (they may hold control characters such as
      // the GS separator); the others are plain strings.
      if (isSpecialText(property)) {
        new BinHexEditor(id, (TextProperty) property);
      } else {
        new TextEditor(id, (TextProperty) property);
      }
    }
  }

  private boolean isSpecialText(Property<?> property) {
    int propertyId = property.getId();
    return propertyId == scannerProperties.format.gsSubstitution.getId()
        || propertyId == scannerProperties.format.labelPrefix.getId()
        || propertyId == scannerProperties.format.labelSuffix.getId();
  }
}
