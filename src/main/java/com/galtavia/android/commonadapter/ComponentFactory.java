/*
 * Loads a table of integer component types to class names from the asset "zhrt_plugin_config.xml",
 * then creates instances of those classes by reflection. init() must run before initComponent,
 * because until the table is filled every type is unsupported and initComponent returns null. The
 * asset is read through the Activity stored in ZHGMServerSDK, so that context must already be set
 * when init runs; initSDK sets it before calling init. Lookup and construction failures are
 * printed or logged and turn into a null result rather than an exception.
 */
package com.galtavia.android.commonadapter;

import android.annotation.SuppressLint;
import android.util.Log;
import android.util.Xml;

import com.galtavia.android.commonadapter.utils.SDKUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 *
 * Description:组件工厂类，是反射的核心实现类
 */
@SuppressLint("UseSparseArrays")
public class ComponentFactory {
    private static final String TAG = "ComponentFactory";

    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static ComponentFactory instance;

    // 获取配置文件中配置的全部信息<支持类型，实现类名>
    private Map<Integer, String> supportedComponents = new HashMap<Integer, String>();

    private ComponentFactory() {
    }

    public static ComponentFactory getInstance() {
        if (instance == null) {
            instance = new ComponentFactory();
        }
        return instance;
    }

    public void init() {
        // 读取assets下面的插件的配置文件
        loadComponentInfo();
    }

    /**
     * 遍历配置文件中的实现类的包名
     *
     * @param type
     *            来获取响应的实现类名
     *
     * @return 实现类名，不存在时为null
     */
    private String getComponentName(int type) {
        // Returns null for any type that has no plugin entry; initComponent checks
        // isSupportComponent before calling this, so it never reaches that branch from there.
        return supportedComponents.containsKey(type) ? supportedComponents
                .get(type) : null;
    }

    /**
     * 是否存在组件
     *
     * @param type  根据来判断是否存在响应的组件
     *
     * @return 是否支持该类型
     */
    private boolean isSupportComponent(int type) {
        return supportedComponents.containsKey(type);
    }

    /**
     * 根据组件控制权限点来获取需要的唯一的反射(Key)，从Map中根据key获取value
     *
     * @param type
     *            组件控制功能点 ，
     *
     * @return 创建的组件实例，失败时为null
     */
    public Object initComponent(int type) {
        // Starts as null so that each early return and each caught failure hands the caller null.
        Object component = null;
        Class<?> componentClass = null;
        try {
            // 如果不存在宿主类配置文件中
            if (!isSupportComponent(type)) {
                Log.e(TAG, "The config of the ZHRTSDK is not support plugin type:" + type);
                // An unknown type is logged and returns null without reaching the reflection step.
                return component;
            }
            String className = getComponentName(type);
            // 根据类名来反射获取宿主类
            componentClass = Class.forName(className);
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
            // The class name from the config could not be loaded, so the result is null and no
            // construction is tried.
            return component;
        }

        // Any constructor failure is only printed, and component stays null.
        try {
            // 创建实类
            component = componentClass.getDeclaredConstructor().newInstance();
        }catch (Exception ex) {
            // The class needs an accessible no-argument constructor; if it is missing, private or
            // throws, the stack trace is printed and null is returned.
            ex.printStackTrace();
        }
        return component;
    }

    /**
     * 读取zhrt_plugin_config.xml配置文件下的功能点，组件控制的配置文件
     */
    private void loadComponentInfo() {
        // The whole config is read as one string and then parsed from memory.
        String cfgStr = SDKUtil.getAssetConfigs(ZHGMServerSDK.getInstance()
                .getContext(), "zhrt_plugin_config.xml");

        Log.e("The plugin Str:", cfgStr);
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(cfgStr));
            // Pull-parser loop: each START_TAG is inspected and all other events are skipped until
            // END_DOCUMENT.
            int parserState = parser.getEventType();
            while (parserState != XmlPullParser.END_DOCUMENT) {
                switch (parserState) {
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    if ("plugin".equals(tagName)) {
                        // Attributes are read by position, not by name, so their order in the tag
                        // matters. For example, a plugin tag whose first attribute is
                        // "com.example.Foo" and whose second is "3" stores 3 -> com.example.Foo.
                        String className = parser.getAttributeValue(0);
                        // A non-numeric second attribute throws NumberFormatException, which
                        // neither catch clause below handles, so it leaves init.
                        int type = Integer.parseInt(parser.getAttributeValue(1));
                        // If two plugin tags share a type, the later tag replaces the earlier
                        // class name.
                        supportedComponents.put(type, className);
                        Log.e(TAG, "Curr Supported Plugin: " + type + "; name:"
                                + className);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                }
                // Moves to the next event; without this call the loop would handle the same tag
                // forever.
                parserState = parser.next();
            }
        } catch (XmlPullParserException e) {
            // On a parse or read error the loop stops, and entries stored before the error stay in
            // the table.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
