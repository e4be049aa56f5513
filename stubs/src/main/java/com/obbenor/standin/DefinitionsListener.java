/*
 * Stand-in for the server of the GUI console: keeps the definitions the console reads and saves.
 * Not part of the project's own code.
 */
package com.obbenor.standin;

import com.obbenor.component.common.listener.EventListener;
import com.obbenor.component.common.listener.Filter;
import com.obbenor.component.dispatcher.DispatchContext;
import com.obbenor.hadrian.api.AbstractConfigInfo;
import com.obbenor.hadrian.api.HaasRoleDef;
import com.obbenor.hadrian.api.SysSslInfoDef;
import com.obbenor.hadrian.api.SystemRequest;
import com.obbenor.hadrian.api.SystemResponse;
import com.obbenor.hadrian.common.i18n.HadrianMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Answers the console's SystemRequests: "get" returns every stored definition of the class of the
 * request data, "create", "update" and "delete" change the stored definition of that class and
 * name, "getPermissions" returns the logged-on user's permissions (users file) as one role.
 */
public class DefinitionsListener implements EventListener, Filter
{
    private static final List<String> OPERATIONS = Arrays.asList("get", "getPermissions", "create", "update", "delete");

    private Users users;

    private List<AbstractConfigInfo> definitions = new ArrayList<AbstractConfigInfo>();

    public DefinitionsListener(Users users, List<AbstractConfigInfo> seed)
    {
        this.users = users;
        definitions.addAll(seed);
    }

    public boolean isOfInterest(Object event)
    {
        return event instanceof SystemRequest && OPERATIONS.contains(((SystemRequest) event).getOperation());
    }

    public synchronized void onEvent(Object event)
    {
        SystemRequest request = (SystemRequest) event;
        DispatchContext ctx = (DispatchContext) request.contextGet();
        SystemResponse response = new SystemResponse();
        response.setCorrelator(request.getCorrelator());
        String operation = request.getOperation();
        if (operation.equals("getPermissions"))
        {
            HaasRoleDef role = new HaasRoleDef();
            role.setName(ctx.getSubject().getPrincipal().getName());
            role.setPermissions(users.getPermissions(role.getName()));
            response.setResponseData(new ArrayList(Arrays.asList(role)));
        } else if (operation.equals("get"))
        {
            List found = new ArrayList();
            for (AbstractConfigInfo definition : definitions)
            {
                if (definition.getClass() == definitionClass(request.getRequestData()))
                {
                    found.add(definition);
                }
            }
            response.setResponseData(found);
        } else
        {
            save(operation, (AbstractConfigInfo) request.getRequestData(), response);
        }
        ctx.getResponseHandler().handleResponse(response);
    }

    private void save(String operation, AbstractConfigInfo definition, SystemResponse response)
    {
        int index = indexOf(definition);
        if (operation.equals("create") && index >= 0)
        {
            response.addMessage(new HadrianMessage("SEAS001E", definition.getName() + " already exists"));
        } else if (operation.equals("delete") && index < 0)
        {
            response.addMessage(new HadrianMessage("SEAS001E", definition.getName() + " does not exist"));
        } else if (operation.equals("delete"))
        {
            definitions.remove(index);
        } else if (index < 0)
        {
            definitions.add(definition);
        } else
        {
            // a key store password left out keeps the stored one
            if (definition instanceof SysSslInfoDef && ((SysSslInfoDef) definition).getKeyStorePassword() == null)
            {
                ((SysSslInfoDef) definition).setKeyStorePassword(((SysSslInfoDef) definitions.get(index)).getKeyStorePassword());
            }
            definitions.set(index, definition);
        }
    }

    /**
     * A definition sent with its name alone arrives as its reference (e.g. TokenGroupDefRef for
     * TokenGroupDef): it stands for the definition.
     */
    private static Class definitionClass(Object bean)
    {
        String name = bean.getClass().getName();
        if (name.endsWith("Ref"))
        {
            try
            {
                return Class.forName(name.substring(0, name.length() - 3));
            } catch (ClassNotFoundException e)
            {
                // not a reference
            }
        }
        return bean.getClass();
    }

    private int indexOf(AbstractConfigInfo definition)
    {
        for (int i = 0; i < definitions.size(); i++)
        {
            AbstractConfigInfo stored = definitions.get(i);
            if (stored.getClass() == definitionClass(definition) && String.valueOf(stored.getName()).equals(String.valueOf(definition.getName())))
            {
                return i;
            }
        }
        return -1;
    }
}
