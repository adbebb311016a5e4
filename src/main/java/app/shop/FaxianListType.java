/*
 * Captures the generic type List<Faxian> so Gson can deserialise such lists.
 */
package app.shop;

import com.google.gson.reflect.TypeToken;
import com.minofen.tyrj.bean.Faxian;

import java.util.List;

public final class FaxianListType extends TypeToken<List<Faxian>> {
}
