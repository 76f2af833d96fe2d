/*
 * Returns, for each type, the tag's name as a string. It follows TypeTagId case for case,
 * including enums mapped to INT, so the name and the integer always refer to the same tag. It is
 * an enum singleton implementing the string visitor, and every apply routes its literal through
 * getTag.
 */
package perfect.visitor;

import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TBool;
import perfect.def.type.TByte;
import perfect.def.type.TDouble;
import perfect.def.type.TEnum;
import perfect.def.type.TFint;
import perfect.def.type.TFloat;
import perfect.def.type.TFlong;
import perfect.def.type.TFormat;
import perfect.def.type.TInt;
import perfect.def.type.TList;
import perfect.def.type.TLong;
import perfect.def.type.TMap;
import perfect.def.type.TOctets;
import perfect.def.type.TSet;
import perfect.def.type.TShort;
import perfect.def.type.TSint;
import perfect.def.type.TSlong;
import perfect.def.type.TString;
import perfect.def.visitor.ITypeStringVisitor;

public enum TypeTagName implements ITypeStringVisitor {
    Ins;

    /**
     * The single point all apply methods pass through. It currently returns the name as given, so
     * any qualifier that all tag names need belongs here rather than in each apply.
     */
    private String getTag(String name) {
        return name;
    }

    @Override
    public String apply(TArray x) {
        return getTag("ARRAY");
    }

    @Override
    public String apply(TBean x) {
        return getTag("BEAN");
    }

    @Override
    public String apply(TList x) {
        return getTag("LIST");
    }

    @Override
    public String apply(TSet x) {
        return getTag("SET");
    }

    @Override
    public String apply(TMap x) {
        return getTag("MAP");
    }

    @Override
    public String apply(TFormat x) {
        return getTag("FORMAT");
    }

    @Override
    public String apply(TBool x) {
        return getTag("BOOL");
    }

    @Override
    public String apply(TByte x) {
        return getTag("BYTE");
    }

    @Override
    public String apply(TDouble x) {
        return getTag("DOUBLE");
    }

    /**
     * Enums deliberately reuse "INT", matching TypeTagId's Tag.INT for enums; changing one without
     * the other would make the name and the number disagree.
     */
    @Override
    public String apply(TEnum x) {
        return getTag("INT");
    }

    @Override
    public String apply(TFloat x) {
        return getTag("FLOAT");
    }

    @Override
    public String apply(TInt x) {
        return getTag("INT");
    }

    @Override
    public String apply(TLong x) {
        return getTag("LONG");
    }

    @Override
    public String apply(TOctets x) {
        return getTag("OCTETS");
    }

    @Override
    public String apply(TShort x) {
        return getTag("SHORT");
    }

    @Override
    public String apply(TSint x) {
        return getTag("SINT");
    }

    @Override
    public String apply(TSlong x) {
        return getTag("SLONG");
    }

    @Override
    public String apply(TFint x) {
        return getTag("FINT");
    }

    @Override
    public String apply(TFlong x) {
        return getTag("FLONG");
    }

    @Override
    public String apply(TString x) {
        return getTag("STRING");
    }
}
