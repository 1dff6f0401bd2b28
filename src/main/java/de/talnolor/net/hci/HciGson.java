/*
 * Provides one shared Gson instance for encoding and decoding HCI model objects. Fields are chosen
 * by the exclusion strategy, and the registered factory steps in only for service result frames.
 * For those it reads "res" after the rest of the frame, so that the frame's method decides which
 * result class is built.
 */
package de.talnolor.net.hci;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import de.talnolor.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;
import de.talnolor.hci.model.HCIServiceResultFrame;

import java.io.IOException;

/**
 * The HCI JSON codec: Gson over the HCI model. Only fields marked Expose are written and read,
 * extension fields never (the app requests no extension), enums go by name, and a result frame's
 * "res" is read as the result class of its method. Absent fields keep their initializers.
 */
public final class HciGson {

    private static final Gson GSON = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    // A field is kept only if it carries Expose and lacks Extension.
                    return f.getAnnotation(Expose.class) == null || f.getAnnotation(Extension.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    // No class is skipped as a whole; selection happens per field.
                    return false;
                }
            })
            .registerTypeAdapterFactory(new ResultFrameFactory())
            .disableHtmlEscaping()
            .create();

    private HciGson() {
    }

    public static Gson get() {
        return GSON;
    }

    private static final class ResultFrameFactory implements TypeAdapterFactory {

        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
            // Returning null lets Gson try the next factory, so every other type keeps its usual
            // adapter.
            if (type.getRawType() != HCIServiceResultFrame.class) {
                return null;
            }
            // The delegate is the adapter Gson would use without this factory; asking for the
            // adapter directly would return this one again and recurse.
            final TypeAdapter<HCIServiceResultFrame> frames = gson.getDelegateAdapter(this, TypeToken.get(HCIServiceResultFrame.class));
            final TypeAdapter<JsonElement> json = gson.getAdapter(JsonElement.class);
            return (TypeAdapter<T>) new TypeAdapter<HCIServiceResultFrame>() {
                @Override
                public void write(JsonWriter out, HCIServiceResultFrame frame) throws IOException {
                    frames.write(out, frame);
                }

                @Override
                public HCIServiceResultFrame read(JsonReader in) throws IOException {
                    JsonElement tree = json.read(in);
                    // A non-object such as JSON null goes straight to the delegate.
                    if (!tree.isJsonObject()) {
                        return frames.fromJsonTree(tree);
                    }
                    JsonObject object = tree.getAsJsonObject();
                    // res is removed before the delegate parses the frame, so the delegate never
                    // reads it as the declared field type; its real class is known only from meth.
                    JsonElement res = object.remove("res");
                    HCIServiceResultFrame frame = frames.fromJsonTree(object);
                    // Without res or without meth, res stays as the delegate left it.
                    if (res != null && frame.getMeth() != null) {
                        frame.setRes(gson.fromJson(res, frame.getMeth().getResultClass()));
                    }
                    return frame;
                }
            };
        }
    }
}
