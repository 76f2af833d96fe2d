/*
 * A field of a message bean whose code snippets come from its resolved type. Each getter passes
 * the field name to the type, and marshal calls also pass the stream variable name os; the type
 * builds the snippet.
 */
package perfect.gen.rpc.def;

import org.w3c.dom.Element;

import perfect.def.BaseField;

public class Field extends BaseField<Bean>
{
    public Field(Bean bean, Element ele)
    {
        super(bean, ele);
    }

    @Override
    public void resolve()
    {
        super.resolve();
    }

    /**
     * Generated Java and C# code must name its stream os, because every marshal and unmarshal
     * snippet here is built around that name.
     */
    @Override
    public String getJavaMarshal()
    {
        return getTtype().getJavaMarshal(getName(), "os");
    }

    @Override
    public String getJavaUnmarshal()
    {
        return getTtype().getJavaUnmarshal(getName(), "os");
    }

    @Override
    public String getJavaMarshalCompatible()
    {
        return getTtype().getJavaMarshalCompatible(getName(), "os");
    }

    @Override
    public String getJavaUnmarshalCompatible()
    {
        return getTtype().getJavaUnmarshalCompatible(getName(), "os");
    }

    /**
     * Unlike the other getters, the C# text form needs only the field name.
     */
    @Override
    public String getCsToString()
    {
        return getTtype().getCsToString(getName());
    }

    @Override
    public String getCsMarshal()
    {
        return getTtype().getCsMarshal(getName(), "os");
    }

    @Override
    public String getCsUnmarshal()
    {
        return getTtype().getCsUnmarshal(getName(), "os");
    }

    @Override
    public String getCsMarshalCompatible()
    {
        return getTtype().getCsMarshalCompatible(getName(), "os");
    }

    @Override
    public String getCsUnmarshalCompatible()
    {
        return getTtype().getCsUnmarshalCompatible(getName(), "os");
    }
}
