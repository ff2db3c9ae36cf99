/*
 * Loads a theme configuration XML file from external storage and collects its variables and intent
 * tasks into two maps. load clears both maps, parses the file with a DOM parser and requires a
 * Config root. loadVariables and loadTasks then walk the Variables and Tasks sections through
 * forEachChild, which hands matching children to VariableHandler or IntentTaskHandler; these call
 * back into setVariable and registerTask. getVariables and getTasks return live views of the map
 * values, so they reflect the latest load.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import android.os.Environment;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.ixrorix.lockercore.screenlock.newcore.component.IntentInfo;

public final class ThemeConfigLoader {
    /**
     * Read once when the class loads; load opens files from a fixed theme config subdirectory
     * under this path.
     */
    public static final String externalDir = Environment.getExternalStorageDirectory().getPath();
    private String currentFile;
    /**
     * Keyed by variable name; a repeated name updates the existing entry's type and value, so the
     * last definition wins.
     */
    private HashMap variables = new HashMap();
    /**
     * Keyed by IntentInfo id; a duplicate id replaces the earlier task.
     */
    private HashMap tasks = new HashMap();

    public final void setVariable(String name, String value, String type) {
        // Only the string and number types are kept; the value is stored as given, even when it is
        // empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(type) || (!type.equals("string") && !type.equals("number"))) {
            return;
        }
        VariableEntry entry = (VariableEntry) this.variables.get(name);
        if (entry == null) {
            entry = new VariableEntry();
            entry.name = name;
            this.variables.put(name, entry);
        }
        entry.type = type;
        entry.value = value;
    }

    private static void forEachChild(Element parent, String childName, String handlerTag, ElementParser handler) {
        // Only direct element children of the section that carry handlerTag reach the handler;
        // other tags and deeper elements are ignored, and a missing section parses nothing.
        Element section = LockScreenResourceLoader.getChildElement(parent, childName);
        if (section != null) {
            NodeList children = section.getChildNodes();
            int count = children.getLength();
            for (int i = 0; i < count; i++) {
                Node child = children.item(i);
                if (child.getNodeType() == 1) {
                    Element childElement = (Element) child;
                    if (childElement.getNodeName().equals(handlerTag)) {
                        handler.parse(childElement);
                    }
                }
            }
        }
    }

    private void loadVariables(Element root) {
        forEachChild(root, "Variables", "Variable", new VariableHandler(this));
    }

    private void loadTasks(Element root) {
        forEachChild(root, "Tasks", "Intent", new IntentTaskHandler(this));
    }

    public final void registerTask(IntentInfo task) {
        if (task == null || TextUtils.isEmpty(task.id)) {
            return;
        }
        this.tasks.put(task.id, task);
    }

    public final boolean load(String file) {
        this.currentFile = file;
        // Both maps are emptied first, so results from an earlier file never mix with this one.
        this.variables.clear();
        this.tasks.clear();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            // External entities are never resolved.
            builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            FileInputStream stream = new FileInputStream(externalDir + "/miui/theme/config/" + file);
            Document doc = builder.parse(stream);
            Element root = doc.getDocumentElement();
            if (root == null) {
                return false;
            }
            // A root other than Config rejects the file before any section is read, leaving both
            // maps empty.
            if (!root.getNodeName().equals("Config")) {
                return false;
            }
            loadVariables(root);
            loadTasks(root);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public final Collection getVariables() {
        return this.variables.values();
    }

    public final Collection getTasks() {
        return this.tasks.values();
    }
}
