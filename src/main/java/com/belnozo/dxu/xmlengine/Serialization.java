/*
 * Converts Configuration object graphs to and from XML through one XStream instance that a static
 * initializer configures once, when the class loads. The initializer turns off reference tracking,
 * limits which classes may be created while reading, and registers the annotations of the config,
 * param, rule, value, view and message classes so their XML names and layout apply. The fromConfig
 * overloads put XML_TAG in front of the XStream output and return it as a string or write it to a
 * byte stream or writer. toConfig reads XML back into a Configuration. The string forms report
 * failure by returning null, while the stream and writer forms throw.
 */
package com.belnozo.dxu.xmlengine;

import com.belnozo.dxu.xmlengine.commons.Commons;
import com.belnozo.dxu.xmlengine.commons.Shared;
import com.belnozo.dxu.xmlengine.commons.Struct;
import com.belnozo.dxu.xmlengine.msgs.ErrorMessage;
import com.belnozo.dxu.xmlengine.msgs.InfoMessage;
import com.belnozo.dxu.xmlengine.msgs.WarningMessage;
import com.belnozo.dxu.xmlengine.params.ArrayParam;
import com.belnozo.dxu.xmlengine.params.Base64Param;
import com.belnozo.dxu.xmlengine.params.BinHexParam;
import com.belnozo.dxu.xmlengine.params.BooleanParam;
import com.belnozo.dxu.xmlengine.params.ClearParam;
import com.belnozo.dxu.xmlengine.params.DateParam;
import com.belnozo.dxu.xmlengine.params.DateTimeParam;
import com.belnozo.dxu.xmlengine.params.DoubleParam;
import com.belnozo.dxu.xmlengine.params.EnumParam;
import com.belnozo.dxu.xmlengine.params.Field;
import com.belnozo.dxu.xmlengine.params.FileParam;
import com.belnozo.dxu.xmlengine.params.FloatParam;
import com.belnozo.dxu.xmlengine.params.IPAddressParam;
import com.belnozo.dxu.xmlengine.params.IntegerParam;
import com.belnozo.dxu.xmlengine.params.LongParam;
import com.belnozo.dxu.xmlengine.params.PasswordParam;
import com.belnozo.dxu.xmlengine.params.SHA512PasswordParam;
import com.belnozo.dxu.xmlengine.params.StringParam;
import com.belnozo.dxu.xmlengine.params.TimeParam;
import com.belnozo.dxu.xmlengine.params.UnicodeParam;
import com.belnozo.dxu.xmlengine.params.UnionParam;
import com.belnozo.dxu.xmlengine.params.Unique;
import com.belnozo.dxu.xmlengine.params.UriParam;
import com.belnozo.dxu.xmlengine.params.VariantParam;
import com.belnozo.dxu.xmlengine.rules.Action;
import com.belnozo.dxu.xmlengine.rules.And;
import com.belnozo.dxu.xmlengine.rules.Blank;
import com.belnozo.dxu.xmlengine.rules.Clear;
import com.belnozo.dxu.xmlengine.rules.ConditionBase;
import com.belnozo.dxu.xmlengine.rules.ConditionalElement;
import com.belnozo.dxu.xmlengine.rules.Contains;
import com.belnozo.dxu.xmlengine.rules.Disable;
import com.belnozo.dxu.xmlengine.rules.DisableAll;
import com.belnozo.dxu.xmlengine.rules.EndsWith;
import com.belnozo.dxu.xmlengine.rules.Is;
import com.belnozo.dxu.xmlengine.rules.IsGreater;
import com.belnozo.dxu.xmlengine.rules.IsGreaterOrEqual;
import com.belnozo.dxu.xmlengine.rules.IsLess;
import com.belnozo.dxu.xmlengine.rules.IsLessOrEqual;
import com.belnozo.dxu.xmlengine.rules.IsNot;
import com.belnozo.dxu.xmlengine.rules.IsNotNull;
import com.belnozo.dxu.xmlengine.rules.IsNull;
import com.belnozo.dxu.xmlengine.rules.Not;
import com.belnozo.dxu.xmlengine.rules.Or;
import com.belnozo.dxu.xmlengine.rules.Range;
import com.belnozo.dxu.xmlengine.rules.Rule;
import com.belnozo.dxu.xmlengine.rules.Rules;
import com.belnozo.dxu.xmlengine.rules.Set;
import com.belnozo.dxu.xmlengine.rules.SharedRef;
import com.belnozo.dxu.xmlengine.rules.StartsWith;
import com.belnozo.dxu.xmlengine.values.ArrayValue;
import com.belnozo.dxu.xmlengine.values.Base64Value;
import com.belnozo.dxu.xmlengine.values.BinHexValue;
import com.belnozo.dxu.xmlengine.values.BooleanValue;
import com.belnozo.dxu.xmlengine.values.DateTimeValue;
import com.belnozo.dxu.xmlengine.values.DateValue;
import com.belnozo.dxu.xmlengine.values.DoubleValue;
import com.belnozo.dxu.xmlengine.values.EnumValue;
import com.belnozo.dxu.xmlengine.values.FloatValue;
import com.belnozo.dxu.xmlengine.values.IPAddressValue;
import com.belnozo.dxu.xmlengine.values.IntegerValue;
import com.belnozo.dxu.xmlengine.values.ItemValue;
import com.belnozo.dxu.xmlengine.values.LongValue;
import com.belnozo.dxu.xmlengine.values.Pwd2Value;
import com.belnozo.dxu.xmlengine.values.SHA512PasswordValue;
import com.belnozo.dxu.xmlengine.values.StringValue;
import com.belnozo.dxu.xmlengine.values.TimeValue;
import com.belnozo.dxu.xmlengine.values.UnicodeValue;
import com.belnozo.dxu.xmlengine.values.UnionValue;
import com.belnozo.dxu.xmlengine.values.UriValue;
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
import com.thoughtworks.xstream.XStream;

import java.io.OutputStream;
import java.io.Writer;

public class Serialization {

  /**
   * Put in front of each document the fromConfig overloads write, and it ends with a newline so
   * the XStream body starts on its own line. toConfig does not add it, but XStream's parser
   * accepts input that begins with such a declaration.
   */
  public static final String XML_TAG = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?>\n"; 

  /**
   * Shared by every method here and handed out by getStream. Calls made through this class always
   * find it fully configured, because the static block runs at class load before any of them.
   */
  private static final XStream mSerializer = new XStream();

  static {
    // With NO_REFERENCES each object is written in full wherever it appears, with no reference
    // attributes. An object reachable twice is written twice and read back as two separate
    // objects, and a cycle in the graph makes XStream throw instead of writing.
    mSerializer.setMode(XStream.NO_REFERENCES);
    // The default security has to be set up before the wildcard allowance below. Setting it up
    // resets the permission list, so a type allowance added earlier would be lost and reading the
    // project's own classes would then fail.
    XStream.setupDefaultSecurity(mSerializer);
    // The double star lets fromXML create any class in com.belnozo.dxu and all its subpackages, on
    // top of the defaults. A class outside these makes toConfig fail and return null.
    mSerializer.allowTypesByWildcard(new String[] { "com.belnozo.dxu.**" });
    // Each processAnnotations call reads the XStream annotations of that class, so its alias and
    // field mapping apply both when writing and when reading. A class not reached this way may be
    // written, and expected on reading, under its fully qualified class name instead.
    mSerializer.processAnnotations(Configuration.class);
    mSerializer.processAnnotations(Struct.class);
    mSerializer.processAnnotations(Commons.class);
    mSerializer.processAnnotations(com.belnozo.dxu.xmlengine.commons.Enum.class);
    mSerializer.processAnnotations(Shared.class);
    mSerializer.processAnnotations(StringInfo.class);
    mSerializer.processAnnotations(UnionParam.class);
    mSerializer.processAnnotations(StringParam.class);
    mSerializer.processAnnotations(BooleanParam.class);
    mSerializer.processAnnotations(IntegerParam.class);
    mSerializer.processAnnotations(IPAddressParam.class);
    mSerializer.processAnnotations(TimeParam.class);
    mSerializer.processAnnotations(BinHexParam.class);
    mSerializer.processAnnotations(UnicodeParam.class);
    mSerializer.processAnnotations(ArrayParam.class);
    mSerializer.processAnnotations(Field.class);
    mSerializer.processAnnotations(EnumParam.class);
    mSerializer.processAnnotations(Base64Param.class);
    mSerializer.processAnnotations(ClearParam.class);
    mSerializer.processAnnotations(DateParam.class);
    mSerializer.processAnnotations(DateTimeParam.class);
    mSerializer.processAnnotations(LongParam.class);
    mSerializer.processAnnotations(PasswordParam.class);
    mSerializer.processAnnotations(SHA512PasswordParam.class);
    mSerializer.processAnnotations(Unique.class);
    mSerializer.processAnnotations(UriParam.class);
    mSerializer.processAnnotations(VariantParam.class);
    mSerializer.processAnnotations(DoubleParam.class);
    mSerializer.processAnnotations(FloatParam.class);
    mSerializer.processAnnotations(com.belnozo.dxu.xmlengine.rules.Set.class);
    mSerializer.processAnnotations(FileParam.class);
    mSerializer.processAnnotations(View.class);
    mSerializer.processAnnotations(CheckView.class);
    mSerializer.processAnnotations(ComboView.class);
    mSerializer.processAnnotations(EditView.class);
    mSerializer.processAnnotations(PasswordView.class);
    mSerializer.processAnnotations(SHA512PasswordView.class);
    mSerializer.processAnnotations(UnicodeView.class);
    mSerializer.processAnnotations(FileView.class);
    mSerializer.processAnnotations(Frame.class);
    mSerializer.processAnnotations(Nav.class);
    mSerializer.processAnnotations(NavItem.class);
    mSerializer.processAnnotations(Accordion.class);
    mSerializer.processAnnotations(Accord.class);
    mSerializer.processAnnotations(SliderView.class);
    mSerializer.processAnnotations(TableView.class);
    mSerializer.processAnnotations(StructView.class);
    mSerializer.processAnnotations(Page.class);
    mSerializer.processAnnotations(RadioView.class);
    mSerializer.processAnnotations(SpinView.class);
    mSerializer.processAnnotations(View.class);
    mSerializer.processAnnotations(Grid.class);
    mSerializer.processAnnotations(CellView.class);
    mSerializer.processAnnotations(Action.class);
    mSerializer.processAnnotations(And.class);
    mSerializer.processAnnotations(Blank.class);
    mSerializer.processAnnotations(Clear.class);
    mSerializer.processAnnotations(ConditionalElement.class);
    mSerializer.processAnnotations(ConditionBase.class);
    mSerializer.processAnnotations(Contains.class);
    mSerializer.processAnnotations(Disable.class);
    mSerializer.processAnnotations(DisableAll.class);
    mSerializer.processAnnotations(EndsWith.class);
    mSerializer.processAnnotations(Is.class);
    mSerializer.processAnnotations(IsGreater.class);
    mSerializer.processAnnotations(IsGreaterOrEqual.class);
    mSerializer.processAnnotations(IsLess.class);
    mSerializer.processAnnotations(IsLessOrEqual.class);
    mSerializer.processAnnotations(IsNot.class);
    mSerializer.processAnnotations(IsNotNull.class);
    mSerializer.processAnnotations(IsNull.class);
    mSerializer.processAnnotations(Not.class);
    mSerializer.processAnnotations(Or.class);
    mSerializer.processAnnotations(Range.class);
    mSerializer.processAnnotations(Rule.class);
    mSerializer.processAnnotations(Rules.class);
    mSerializer.processAnnotations(Set.class);
    mSerializer.processAnnotations(SharedRef.class);
    mSerializer.processAnnotations(StartsWith.class);
    mSerializer.processAnnotations(StringValue.class);
    mSerializer.processAnnotations(ArrayValue.class);
    mSerializer.processAnnotations(EnumValue.class);
    mSerializer.processAnnotations(ItemValue.class);
    mSerializer.processAnnotations(BooleanValue.class);
    mSerializer.processAnnotations(BinHexValue.class);
    mSerializer.processAnnotations(UnicodeValue.class);
    mSerializer.processAnnotations(IntegerValue.class);
    mSerializer.processAnnotations(IPAddressValue.class);
    mSerializer.processAnnotations(Base64Value.class);
    mSerializer.processAnnotations(DateTimeValue.class);
    mSerializer.processAnnotations(DateValue.class);
    mSerializer.processAnnotations(DoubleValue.class);
    mSerializer.processAnnotations(FloatValue.class);
    mSerializer.processAnnotations(LongValue.class);
    mSerializer.processAnnotations(Pwd2Value.class);
    mSerializer.processAnnotations(SHA512PasswordValue.class);
    mSerializer.processAnnotations(TimeValue.class);
    mSerializer.processAnnotations(UnionValue.class);
    mSerializer.processAnnotations(UriValue.class);
    mSerializer.processAnnotations(ErrorMessage.class);
    mSerializer.processAnnotations(InfoMessage.class);
    mSerializer.processAnnotations(WarningMessage.class);
  }

  /**
   * Hands out the shared instance itself, so any configuration change a caller makes on it also
   * applies to every later serialization and parse done by this class.
   */
  public static XStream getStream() {
    return mSerializer;
  }

  /**
   * Returns the header followed by the XStream output in one string. Any exception during
   * marshalling is printed and swallowed, and null comes back, so callers must test for null
   * rather than catch.
   */
  public static String fromConfig(Configuration config) {
    try {
      return XML_TAG + mSerializer.toXML(config);
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }

  /**
   * Writes the header and body as two separate UTF-8 writes. A failure after the first write
   * leaves only a partial document on the stream. The stream is neither flushed nor closed here,
   * and errors are printed and then rethrown as an unchecked exception.
   */
  public static void fromConfig(Configuration config, OutputStream stream) {
    try {
      // The header is encoded with the same UTF-8 charset it declares, and the body on the next
      // line is encoded the same way, so the bytes agree with the declaration.
      stream.write(XML_TAG.getBytes("UTF-8"));
      stream.write((mSerializer.toXML(config)).getBytes("UTF-8"));
    }
    catch(Exception ex) {
      ex.printStackTrace();
      throw new RuntimeException(ex);
    }
  }

  /**
   * Appends header and body to the writer as characters, so the final bytes depend on the writer's
   * own charset, not on the UTF-8 named in XML_TAG. The writer is neither flushed nor closed, and
   * a failure between the two appends leaves only the header written.
   */
  public static void fromConfig(Configuration config, Writer writer) {
    try {
      writer.append(XML_TAG);
      writer.append(mSerializer.toXML(config));
    }
    catch(Exception ex) {
      ex.printStackTrace();
      // Wrapping the exception keeps checked exceptions out of the signature while still passing a
      // writer's IOException or a marshalling error on to the caller.
      throw new RuntimeException(ex);
    }
  }

  /**
   * Reads the XML and casts the root object to Configuration. A root of another type fails the
   * cast, and that failure, malformed XML or a forbidden class all end in the Exception branch and
   * a null result.
   */
  public static Configuration toConfig(String data) {
    try {
      return  (Configuration)mSerializer.fromXML(data);
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
    catch(Throwable th) {
      th.printStackTrace();
    }
    return null;
  }
}
