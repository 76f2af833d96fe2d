/*
 * Rebuilds a type tree with every TArray replaced by a TList of the same element type, recursing
 * through lists, sets, map keys and values, and TFormat. Containers are rebuilt as new objects
 * whose inner types have already been converted. Beans and scalar types come back as the same
 * instance, so the conversion never enters bean fields. Example: an array of maps from int to an
 * array of string comes back as a list of maps from int to a list of string.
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
import perfect.def.type.TType;
import perfect.def.visitor.ITypeGenericFunc0;

public enum MapArrayToList implements ITypeGenericFunc0<TType> {
    Ins;

    @Override
    public TType apply(TArray x) {
        // The element type is converted first, so nested arrays such as an array of arrays become
        // a list of lists.
        return new TList(x.getValueType().accept(this));
    }

    @Override
    public TType apply(TBean x) {
        // Field types inside the bean are left as they are, so arrays within a bean's fields are
        // not converted.
        return x;
    }

    @Override
    public TType apply(TList x) {
        // A list is rebuilt even when nothing inside it changes, so the result is always a new
        // object rather than the argument.
        return new TList(x.getValueType().accept(this));
    }

    @Override
    public TType apply(TSet x) {
        return new TSet(x.getValueType().accept(this));
    }

    @Override
    public TType apply(TMap x) {
        // Both the key type and the value type are converted, so an array used as a key also
        // becomes a list.
        return new TMap(x.getKeyType().accept(this), x.getValueType().accept(this));
    }

    @Override
    public TType apply(TFormat x) {
        return new TFormat(x.getValueType().accept(this));
    }

    @Override
    public TType apply(TBool x) {
        return x;
    }

    @Override
    public TType apply(TByte x) {
        return x;
    }

    @Override
    public TType apply(TDouble x) {
        return x;
    }

    @Override
    public TType apply(TEnum x) {
        return x;
    }

    @Override
    public TType apply(TFloat x) {
        return x;
    }

    @Override
    public TType apply(TInt x) {
        return x;
    }

    @Override
    public TType apply(TLong x) {
        return x;
    }

    @Override
    public TType apply(TOctets x) {
        return x;
    }

    @Override
    public TType apply(TShort x) {
        return x;
    }

    @Override
    public TType apply(TSint x) {
        return x;
    }

    @Override
    public TType apply(TSlong x) {
        return x;
    }

    @Override
    public TType apply(TFint x) {
        return x;
    }

    @Override
    public TType apply(TFlong x) {
        return x;
    }

    @Override
    public TType apply(TString x) {
        return x;
    }
}
