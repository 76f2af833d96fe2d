/*
 * Replaces localizable strings inside a record tree with their translations, changing the record
 * in place. replaceStringOfBean pairs each value with the hierarchy field at the same index. It
 * recurses into nested beans and into bean elements of lists, arrays, sets and map values. It
 * hands string leaves, and the first element of a format value, to replaceString when the owning
 * field needs localizing. A missing translation keeps the original; at strictness 2 or above it is
 * also printed and the shared Config pass flag is cleared. The table is used only to name the
 * location in that report.
 */
package perfect.gen.cfg;

import java.util.List;
import java.util.Map;

import perfect.data.type.DArray;
import perfect.data.type.DBean;
import perfect.data.type.DData;
import perfect.data.type.DFormat;
import perfect.data.type.DList;
import perfect.data.type.DMap;
import perfect.data.type.DSet;
import perfect.data.type.DString;
import perfect.def.BaseField;
import perfect.def.type.TArray;
import perfect.def.type.TBean;
import perfect.def.type.TList;
import perfect.def.type.TMap;
import perfect.def.type.TSet;
import perfect.def.type.TString;
import perfect.def.type.TType;
import perfect.gen.cfg.def.Field;
import perfect.gen.cfg.def.Table;

public final class Localization {
    private final Table table;

    public Localization(Table table) {
        this.table = table;
    }

    /**
     * An empty lookup result is treated as "no translation", and the original object is returned
     * unchanged. Otherwise a new DString replaces it.
     */
    private DData replaceString(DData origin) {
        String originStr = origin.toString();
        String localization = StringCollector.getLocalizationString(originStr);
        if (localization.isEmpty()) {
            if (Config.getIns().getStrictLvl() >= 2) {
                System.out.println(String.format("string [%s] in table [%s] has not localization", originStr, table.getTableVarName()));
                Config.getIns().setStrictCheckPass(false);
            }
            return origin;
        } else {
            return new DString(localization);
        }
    }

    /**
     * Bean elements are recursed into whatever the field's own flag says, because their inner
     * fields carry their own needLocalize. String elements are replaced only when this field needs
     * localizing. Any other element type is left alone.
     */
    private void replaceStringOfList(Field field, TType valueType, List<DData> values) {
        if (valueType instanceof TBean) {
            for (DData value : values) {
                replaceStringOfBean((DBean) value);
            }
        } else if (valueType instanceof TString && field.needLocalize()) {
            // replaceAll writes into the same list object, so the change shows up in the container
            // data itself.
            values.replaceAll(a -> replaceString(a));
        }
    }

    /**
     * Only map values are translated; keys are never touched.
     */
    private void replaceStringOfMap(Field field, TType valueType, Map<DData, DData> values) {
        if (valueType instanceof TBean) {
            for (DData value : values.values()) {
                replaceStringOfBean((DBean) value);
            }
        } else if (valueType instanceof TString && field.needLocalize()) {
            values.replaceAll((k, v) -> replaceString(v));
        }
    }

    public void replaceStringOfBean(DBean record) {
        // A null bean has no strings.
        if (record.getActualType() == null)
            return;
        // Value i is assumed to belong to hierarchy field i. The loop relies on both lists having
        // the same order and the fields having at least as many entries.
        List<DData> datas = record.getValue(false);
        List<? extends BaseField> hierarchyFields = record.getActualType().getBean().getHierarchyFields(false);
        for (int i = 0; i < datas.size(); i++) {
            DData dData = datas.get(i);
            // The cast requires that bean fields were built as Field, which Main's registration
            // with Field::new provides.
            Field field = (Field)hierarchyFields.get(i);
            if (dData instanceof DList) {
                TType valueType = ((TList) field.getTtype()).getValueType();
                List<DData> arrayData = ((DList) dData).getValue();
                replaceStringOfList(field, valueType, arrayData);
            } else if (dData instanceof DArray) {
                TType valueType = ((TArray) field.getTtype()).getValueType();
                List<DData> arrayData = ((DArray) dData).getValue();
                replaceStringOfList(field, valueType, arrayData);
            } else if (dData instanceof DSet) {
                TType valueType = ((TSet) field.getTtype()).getValueType();
                List<DData> setData = ((DSet) dData).getValue();
                replaceStringOfList(field, valueType, setData);
            } else if (dData instanceof DMap) {
                TType valueType = ((TMap) field.getTtype()).getValueType();
                Map<DData, DData> mapData = ((DMap) dData).getValue();
                replaceStringOfMap(field, valueType, mapData);
            } else if (dData instanceof DFormat) {
                // Only element 0 is translated; the remaining elements are kept. An empty list is
                // skipped so get(0) cannot fail.
                List<DData> arrayData = ((DFormat) dData).getValue();
                if (!arrayData.isEmpty() && field.needLocalize()) {
                    arrayData.set(0, replaceString(arrayData.get(0)));
                }
            } else if (dData instanceof DBean) {
                replaceStringOfBean(((DBean) dData));
            }else if (field.needLocalize()) {
                // Writing back at index i puts the translated value into the record's own value
                // list.
                datas.set(i, replaceString(dData));
            }
        }
    }
}
