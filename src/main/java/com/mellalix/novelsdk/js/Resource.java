/*
 * Keeps one shared registry, reached through getInstance, that maps generated string ids to any
 * objects so that callers can pass an id in place of the object. Adding, looking up and deleting
 * all go through the same map.
 */
package com.mellalix.novelsdk.js;

import java.util.HashMap;

public class Resource
{
    public int nextId;
    public HashMap<String, Object> resources;

    public static Resource instance;

    public static Resource getInstance()
    {
        if(instance == null)
        {
            instance = new Resource();
        }
        return instance;

    }

    public Resource()
    {
        nextId = 100000;
        resources = new HashMap<String, Object>();
    }

    public String addResource(Object object)
    {
        // The counter is raised before use, so the first id is R#100001 and each later add is one
        // higher.
        nextId ++;
        String translateId = "R#" + String.valueOf(nextId);
        resources.put(translateId, object);
        return translateId;
    }

    public void delResource(String id)
    {
        if(resources.containsKey(id))
        {
            resources.remove(id);
        }
    }

    public Object getResource(String id)
    {
        if(resources.containsKey(id))
        {
            return resources.get(id);
        }
        // An unknown or already deleted id gives null rather than an error.
        return null;
    }
}
