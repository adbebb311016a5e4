package app.shop;

import com.minofen.tyrj.bean.Faxian;

import java.util.List;

/**
 * Carries the generic type List<Faxian> so it can be read at runtime for deserialisation.
 */
public final class FaxianListType extends a.i.a.u.a_2<List<Faxian>> {
}
