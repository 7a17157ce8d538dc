/*
 * Writes objects to an output stream in protobuf wire format, each field key being the tag from
 * the field's ProtoField option shifted left by 3 and or'd with a wire type. encodeObject picks an
 * encoding from the value's runtime type and sends scalars to encodeInt, encodeLong and
 * encodeDouble, strings and byte arrays to length-delimited records, and other objects to
 * encodeNested. encodeNested runs an encoder twice, first with out pointed at a counting buffer to
 * learn the length prefix, then for real. The add methods are the DataEncoderContext entry points
 * and always skip zero or empty values.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A {@link DataEncoderContext} implementation that encodes protobuf data.
 */
public final class ProtoWriter implements DataEncoderContext {
   /**
    * One context object is reused for every value-encoder call; encodeObject resets its fields
    * each time before handing it over.
    */
   public final ValueEncoderContext valueContext = new ValueEncoderContext(this);
   /**
    * Not final because encodeNested swaps it for a counting buffer during the measuring pass and
    * restores it afterwards.
    */
   public OutputStream out;
   /**
    * Looked up by the value's exact class, so a subclass of a registered type does not match.
    */
   public final HashMap objectEncoders;
   public final HashMap valueEncoders;
   public final ObjectEncoder fallbackEncoder;

   public static final Charset UTF_8 = Charset.forName("UTF-8");

   /**
    * Tags 1 and 2 match the key and value fields of protobuf's map-entry layout.
    */
   public static final FieldDescriptor KEY_DESCRIPTOR;
   public static final FieldDescriptor VALUE_DESCRIPTOR;
   public static final ObjectEncoderRegistry DEFAULT_ENCODER;

   @Override
   public final DataEncoderContext add(
         FieldDescriptor field, Object value) throws IOException {

      encodeObject(field, value, true);
      return this;
   }

   @Override
   public final DataEncoderContext addBoolean(
         FieldDescriptor field, boolean value) throws IOException {

      encodeInt(field,value ? 1 : 0, true);
      return this;
   }

   @Override
   public final DataEncoderContext addInt(
         FieldDescriptor field, int value) throws IOException {

      encodeInt(field, value, true);
      return this;
   }

   @Override
   public final DataEncoderContext addDouble(
         FieldDescriptor field, double value) throws IOException {

      encodeDouble(field, value, true);
      return this;
   }

   @Override
   public final DataEncoderContext addLong(
         FieldDescriptor field, long value) throws IOException {

      encodeLong(field, value, true);
      return this;
   }

   public final void encodeDouble(FieldDescriptor field, double value, boolean skipDefault) throws IOException {
      // The == test is also true for -0.0, so negative zero is skipped as a default too.
      if (skipDefault && value == 0) return;

      // Wire type 1 is the fixed 64-bit layout; e.g. tag 3 gives key byte 25, then the 8
      // little-endian bytes of the double.
      writeVarint32(getTag(field) << 3 | 1);
      {
         byte[] array = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(value).array();
         out.write(array);
         return;
      }
   }

   public final void encodeInt(FieldDescriptor field, int value, boolean skipDefault) throws IOException {
      // The ProtoField lookup happens only once a value will be written, so a skipped zero never
      // throws for a field that lacks the option.
      if (!skipDefault || value != 0) {
         ProtoField encoding = (ProtoField) field.options.get(ProtoField.class);
         if (encoding != null) {
            switch (encoding.intEncoding().ordinal()) {
               case 0: {
                  writeVarint32(encoding.tag() << 3);
                  // Plain varint: a negative int goes through writeVarint32's unsigned shift and
                  // takes 5 bytes, e.g. -1 becomes FF FF FF FF 0F.
                  writeVarint32(value);
                  return;
               }
               case 1: {
                  writeVarint32(encoding.tag() << 3);
                  // ZigZag maps signed to unsigned so small magnitudes stay short: 0 to 0, -1 to
                  // 1, 1 to 2, -2 to 3.
                  writeVarint32(value << 1 ^ value >> 31);
                  return;
               }
               case 2: {
                  // Wire type 5 is fixed 32-bit, written as 4 little-endian bytes; an intEncoding
                  // ordinal outside 0 to 2 writes nothing.
                  writeVarint32(encoding.tag() << 3 | 5);
                  byte[] array = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
                  out.write(array);
                  return;
               }
            }
         } else {
            throw new EncodingException("Field has no @Protobuf config");
         }
      }
   }

   public final void encodeLong(FieldDescriptor field, long value, boolean skipDefault) throws IOException {
      if (!skipDefault || value != 0) {
         ProtoField encoding = (ProtoField) field.options.get(ProtoField.class);
         if (encoding != null) {
            switch (encoding.intEncoding().ordinal()) {
               case 0: {
                  writeVarint32(encoding.tag() << 3);
                  writeVarint64(value);
                  return;
               }
               case 1: {
                  writeVarint32(encoding.tag() << 3);
                  // 64-bit ZigZag uses an arithmetic shift of 63, e.g. -1 becomes 1 and
                  // Long.MIN_VALUE becomes all ones.
                  writeVarint64(value << 1 ^ value >> 63);
                  return;
               }
               case 2: {
                  // Fixed 64-bit uses wire type 1 and 8 little-endian bytes.
                  writeVarint32(encoding.tag() << 3 | 1);
                  byte[] array = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array();
                  out.write(array);
                  return;
               }
            }
         } else {
            throw new EncodingException("Field has no @Protobuf config");
         }
      }
   }

   public final void encodeObject(FieldDescriptor field, Object value, boolean skipDefault) throws IOException {
      // A null value writes nothing, whatever skipDefault says.
      if (value != null) {
         if (value instanceof CharSequence) {
            CharSequence string = (CharSequence) value;
            if (!skipDefault || string.length() != 0) {
               writeVarint32(getTag(field) << 3 | 2);
               // The length prefix counts UTF-8 bytes, not chars, e.g. the one-char string é gets
               // prefix 2.
               byte[] array = string.toString().getBytes(UTF_8);
               writeVarint32(array.length);
               out.write(array);
               return;
            }
         } else if (value instanceof Collection) {
            Iterator it = ((Collection) value).iterator();
            while (it.hasNext()) {
               Object element = it.next();
               // Each element becomes its own record under the same tag with skipDefault false, so
               // zeros and empty strings inside a collection are kept, while an empty collection
               // writes nothing.
               encodeObject(field, element, false);
            }

            return;
         } else if (value instanceof Map) {
            Iterator entryIterator = ((Map) value).entrySet().iterator();
            while (entryIterator.hasNext()) {
               Object item = entryIterator.next();
               // Each map entry becomes a nested length-delimited record produced by
               // DEFAULT_ENCODER, again with skipDefault false.
               encodeNested(DEFAULT_ENCODER, field, item, false);
            }

            return;
         } else if (value instanceof Double) {
            // Double and Float are tested before Number because both are Number subclasses and
            // need fixed-width layouts instead of a varint.
            encodeDouble(field, (double) value, skipDefault);
            return;
         } else if (value instanceof Float) {
            float floatValue = (float) value;
            if (!skipDefault || floatValue != 0) {
               writeVarint32(getTag(field) << 3 | 5);
               byte[] array = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array();
               out.write(array);
               return;
            }
         } else if (value instanceof Number) {
            // Every other Number, Integer included, goes through encodeLong, so under plain varint
            // an Integer -1 takes 10 bytes rather than 5.
            encodeLong(field, ((Number) value).longValue(), skipDefault);
            return;
         } else if (value instanceof Boolean) {
            encodeInt(field,(boolean) value ? 1 : 0, skipDefault);
            return;
         } else if (value instanceof byte[]) {
            byte[] array = (byte[]) value;
            if (!skipDefault || array.length != 0) {
               writeVarint32(getTag(field) << 3 | 2);
               writeVarint32(array.length);
               out.write(array);
               return;
            }
         } else {
            // Lookup order is registered object encoders, then value encoders, then enum handling,
            // then the fallback encoder as a nested message.
            ObjectEncoder objectEncoder = (ObjectEncoder) objectEncoders.get(value.getClass());
            if (objectEncoder != null) {
               encodeNested(objectEncoder, field, value, skipDefault);
               return;
            }

            ValueEncoderHolder valueEncoder = (ValueEncoder) valueEncoders.get(value.getClass());
            if (valueEncoder != null) {
               ValueEncoderContext ctx = valueContext;
               // Each field of the shared context is reset here, so values from an earlier call do
               // not carry over.
               ctx.encoded = false;
               ctx.field = field;
               ctx.skipDefault = skipDefault;
               valueEncoder.encode(value, ctx);
               return;
            }

            else if (value instanceof ProtoEnumWrapper) {
               // Both enum paths pass true for skipDefault regardless of the argument, so a number
               // or ordinal of 0 writes nothing, even as a collection element.
               encodeInt(field, ((ProtoEnumWrapper) value).number, true);
               return;
            } else if (value instanceof Enum) {
               encodeInt(field, ((Enum) value).ordinal(), true);
               return;
            } else {
               encodeNested(fallbackEncoder, field, value, skipDefault);
               return;
            }
         }
      }
   }

   public static int getTag(FieldDescriptor field) {
      ProtoField encoding = (ProtoField) field.options.get(ProtoField.class);
      if (encoding != null) {
         return encoding.tag();
      } else {
         // Any field that reaches here without a ProtoField option fails with EncodingException.
         throw new EncodingException("Field has no @Protobuf config");
      }
   }

   public final void encodeNested(
         ObjectEncoder encoder,
         FieldDescriptor field,
         Object value,
         boolean skipDefault) throws IOException {

      long size;
      // First pass only measures the encoded length.
      try (BufferedOutput buffer = new BufferedOutput()) {
         buffer.count = 0L;

         OutputStream original = out;
         try {
            // out is restored in finally, so an exception from the encoder does not leave the
            // writer pointed at the counting buffer.
            out = buffer;
            encoder.encode(value, this);
         } finally {
            out = original;
         }
         size = buffer.count;
      }

      {
         // With skipDefault, a nested object that encodes to zero bytes writes no record at all.
         if (!skipDefault || size != 0L) {
            writeVarint32(getTag(field) << 3 | 2);
            writeVarint64(size);
            // The encoder runs a second time here, so it must produce the same bytes as in the
            // measuring pass or the length prefix will not match the body.
            encoder.encode(value, this);
         }
      }
   }

   public final void writeVarint32(int value) throws IOException {
      // Seven bits per byte, low bits first, with the high bit set on every byte but the last,
      // e.g. 300 becomes AC 02; the unsigned shift lets negative values reach zero and end the
      // loop.
      while ((value & -128) != 0) {
         int bits7 = value & 127;
         out.write(bits7 | 128);
         value = value >>> 7;
      }
      out.write(value & 127);
   }

   public final void writeVarint64(long value) throws IOException {
      // Same scheme for 64 bits, taking up to 10 bytes for a negative value.
      while ((value & -128) != 0L) {
         int bits7 = (int) value & 127;
         out.write(bits7 | 128);
         value = value >>> 7;
      }

      out.write((int) value & 127);
   }

   public ProtoWriter(
         ByteArrayOutputStream stream,
         HashMap objectEncoders,
         HashMap valueEncoders,
         ObjectEncoder fallbackEncoder) {
      // Encoded bytes accumulate in the given stream, except during a measuring pass.
      this.out = stream;
      this.objectEncoders = objectEncoders;
      this.valueEncoders = valueEncoders;
      this.fallbackEncoder = fallbackEncoder;
   }

   static {
      ProtoFieldTag keyTag = new ProtoFieldTag(1);
      HashMap keyOptions = new HashMap<>();
      keyOptions.put(ProtoField.class, keyTag);
      KEY_DESCRIPTOR = new FieldDescriptor("key", Collections.unmodifiableMap(new HashMap<>(keyOptions)));

      ProtoFieldTag valueTag = new ProtoFieldTag(2);
      HashMap valueOptions = new HashMap<>();
      valueOptions.put(ProtoField.class, valueTag);
      VALUE_DESCRIPTOR = new FieldDescriptor("value", Collections.unmodifiableMap(new HashMap<>(valueOptions)));

      DEFAULT_ENCODER = new ObjectEncoderRegistry(1);
   }
}
