/*
 * Declares twelve extension descriptors that attach annotation data to metadata messages: package,
 * class, constructor, function, property, enum entry, value parameter, type and type parameter.
 * Each descriptor is built once at class load from the extended message's default instance, the
 * value's default instance, a field number and a field type. registerAllExtensions adds every
 * descriptor to a registrar in declaration order. A descriptor declared here but not added there
 * stays unknown to that registrar.
 */
package extension;

import metadata.ProtoAnnotation;
import metadata.ProtoAnnotationValue;
import metadata.ProtoClass;
import metadata.ProtoConstructor;
import metadata.ProtoEnumEntry;
import metadata.ProtoFunction;
import metadata.ProtoPackage;
import metadata.ProtoProperty;
import metadata.ProtoType;
import metadata.ProtoTypeParameter;
import metadata.ProtoValueParameter;

import protobuf.ExtensionRegistrar;
import protobuf.FieldType;
import protobuf.MessageBase;
import protobuf.ProtoExtension;

public abstract class ExtensionRegistry {
    /**
     * An Integer extension on the package message at field 151, with 0 passed as its default.
     */
    public static final ProtoExtension intExtension = MessageBase.newExtensionWithDefault(
                        ProtoPackage.DEFAULT_INSTANCE, 0, null, 151, FieldType.INT32, Integer.class);
    /**
     * Field 150 appears again on other extended messages, which is allowed because each number
     * only has to be unique within the message it extends.
     */
    public static final ProtoExtension extensionB = MessageBase.newExtension(
                        ProtoClass.DEFAULT_INSTANCE, ProtoAnnotation.DEFAULT_INSTANCE, 150, FieldType.MESSAGE, ProtoAnnotation.class);
    public static final ProtoExtension extensionC = MessageBase.newExtension(
                        ProtoConstructor.DEFAULT_INSTANCE, ProtoAnnotation.DEFAULT_INSTANCE, 150, FieldType.MESSAGE, ProtoAnnotation.class);
    public static final ProtoExtension extensionD= MessageBase.newExtension(
                        ProtoFunction.DEFAULT_INSTANCE, ProtoAnnotation.DEFAULT_INSTANCE, 150, FieldType.MESSAGE, ProtoAnnotation.class);
    public static final ProtoExtension extensionE = MessageBase.newExtension(
                        ProtoProperty.DEFAULT_INSTANCE, ProtoAnnotation.DEFAULT_INSTANCE, 150, FieldType.MESSAGE, ProtoAnnotation.class);
    /**
     * Property carries four extensions, at fields 150, 151, 152 and 153. Changing any of these
     * numbers stops data written under the old number from being read into this field.
     */
    public static final ProtoExtension extensionF = MessageBase.newExtension(
                        ProtoProperty.DEFAULT_INSTANCE, ProtoAnnotation.DEFAULT_INSTANCE, 152, FieldType.MESSAGE, ProtoAnnotation.class);
    public static final ProtoExtension extensionG = MessageBase.newExtension(
                        ProtoProperty.DEFAULT_INSTANCE, ProtoAnnotation.DEFAULT_INSTANCE, 153, FieldType.MESSAGE, ProtoAnnotation.class);
    /**
     * Unlike the others, this value type is ProtoAnnotationValue, and its default instance is
     * supplied as the default.
     */
    public static final ProtoExtension extensionH= MessageBase.newExtensionWithDefault(
                        ProtoProperty.DEFAULT_INSTANCE, ProtoAnnotationValue.DEFAULT_INSTANCE, ProtoAnnotationValue.DEFAULT_INSTANCE, 151, FieldType.MESSAGE, ProtoAnnotationValue.class);
    public static final ProtoExtension extensionI = MessageBase.newExtension(
                        ProtoEnumEntry.DEFAULT_INSTANCE, ProtoAnnotation.DEFAULT_INSTANCE, 150, FieldType.MESSAGE, ProtoAnnotation.class);
    public static final ProtoExtension extensionJ = MessageBase.newExtension(
                        ProtoValueParameter.DEFAULT_INSTANCE, ProtoAnnotation.DEFAULT_INSTANCE, 150, FieldType.MESSAGE, ProtoAnnotation.class);
    public static final ProtoExtension extensionK = MessageBase.newExtension(
                        ProtoType.DEFAULT_INSTANCE, ProtoAnnotation.DEFAULT_INSTANCE, 150, FieldType.MESSAGE, ProtoAnnotation.class);
    public static final ProtoExtension extensionL = MessageBase.newExtension(
                        ProtoTypeParameter.DEFAULT_INSTANCE, ProtoAnnotation.DEFAULT_INSTANCE, 150, FieldType.MESSAGE, ProtoAnnotation.class);

    /**
     * A newly declared extension must also be added here, or registrars filled by this method will
     * not include it.
     */
    public static void registerAllExtensions(ExtensionRegistrar registry) {
        registry.add(intExtension);
        registry.add(extensionB);
        registry.add(extensionC);
        registry.add(extensionD);
        registry.add(extensionE);
        registry.add(extensionF);
        registry.add(extensionG);
        registry.add(extensionH);
        registry.add(extensionI);
        registry.add(extensionJ);
        registry.add(extensionK);
        registry.add(extensionL);
    }
}
