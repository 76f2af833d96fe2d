/*
 * Answers true for every type case except TBean, whose answer is the bean's isNotNull flag.
 */
package perfect.visitor;

import perfect.def.type.TBean;

public class LuaTypeNeedInit extends AllTrue {
    public static final LuaTypeNeedInit Ins = new LuaTypeNeedInit();

    @Override
    public boolean apply(TBean x) {
        return x.getBean().isNotNull();
    }
}
