package com.lorvotor.controls;

import java.util.ArrayList;

/**
 * A metadata wrapper object for views in sharepoint with utilities built for it to do more things with the metdata
 */
public class SharePointView extends BackingStoreObjectBase{

    /**
     * The one and only constructor that allows us to load the view xml into memory and do some processing
     *
     * @param jsonObject The metadata for the view
     */
    public SharePointView(CPJSONObject jsonObject) {
        super(jsonObject);
        // Must run after super so the backing JSON holding ListViewXml is already set.
        loadViewFields();
    }

    /**
     * A list of all the values that are set int he view fields xml node
     */
    private ArrayList viewFields;

    /**
     * Loads a list of view fields from the list view xml
     */
    private void loadViewFields() {
        NativeXmlProxy xmlProxy = new NativeXmlProxy(resolveStringForKey("ListViewXml"));
        ArrayList viewFieldsXml = xmlProxy.findElementsByName("ViewFields");
        // Only the first ViewFields node is read; a view XML without one fails here with an index
        // error, so construction throws.
        ArrayList fieldRefs = ((NativeXmlElementProxy)viewFieldsXml.get(0)).findElementsByName("FieldRef");
        ArrayList fields = new ArrayList();
        for( int i = 0; i < fieldRefs.size(); i++) {
            // Keeps field names in document order; a FieldRef with no Name adds whatever
            // getElementAttribute returns for it.
            fields.add(((NativeXmlElementProxy)fieldRefs.get(i)).getElementAttribute("Name"));
        }
        viewFields = fields;
    }
    public boolean getDefaultView() {
        return resolveBoolForKey("DefaultView");
    }
    public String getId() {
        return resolveStringForKey("Id");
    }
    public String getTitle() {
        return resolveStringForKey("Title");
    }
    public ArrayList getViewFields(){
        return viewFields;
    }
    public String getViewQuery(){
        return resolveStringForKey("ViewQuery");
    }
    public boolean getHidden(){
        // Hidden defaults to false when the key is absent, unlike DefaultView which uses the plain
        // lookup.
        return resolveBoolForKey("Hidden", false);
    }
}
