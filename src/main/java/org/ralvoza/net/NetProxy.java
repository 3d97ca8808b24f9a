/*
 * Holds a proxy host, port and optional Basic credentials, and moves them to and from the JVM-wide
 * proxySet, proxyHost and proxyPort system properties. setAuthorization builds the
 * Proxy-Authorization header value once, and applyTo attaches it to a connection. openConnection
 * ties these together: apply() writes the host into the system properties, then the URL is opened
 * and the header added. Because those properties are process-wide, one instance's apply or
 * clearSystemProxy changes proxy settings for every other caller in the JVM. fromSystem always
 * starts from clear(), so any credentials set earlier are dropped.
 */
package org.ralvoza.net;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Base64;
import java.util.Properties;

import org.ralvoza.exception.ExceptionFire;

/**
 * 网络代理信息的类，包括主机与端口、代理验证信息等
 */
public class NetProxy {
    /**
     * Used as the prefix of the location string passed to every ExceptionFire thrown here.
     */
    public final static String CLASS_NAME = NetProxy.class.getName();

    // 缺省的代理端口号
    public static final int PORT_DEFAULT = 80;
    // 系统属性键值：代理设置标志
    public static final String SYSKEY_PROXYSET = "proxySet";
    // 系统属性键值：代理主机
    public static final String SYSKEY_PROXYHOST = "proxyHost";
    // 系统属性键值：代理端口
    public static final String SYSKEY_PROXYPORT = "proxyPort";

    private String m_sHost = null; // 代理主机
    private int m_nPort = PORT_DEFAULT; // 代理通信端口
    private String m_sAuthUser = null; // 代理验证用户名
    private String m_sPassword = ""; // 代理验证用户密码
    /**
     * Only setAuthorization and clearAuthorization assign this, so it stays in step with the user
     * and password.
     */
    private String m_sEncodedAuth = null; // BASE64编码后的代理验证用户信息

    /**
     * 构造函数
     */
    public NetProxy() {
    }

    /**
     * 构造函数
     * 
     * @param p_sHost
     *            <String> 代理主机
     * @param p_nPort
     *            <int> 代理端口
     */
    public NetProxy(String p_sHost, int p_nPort) {
        setHost(p_sHost, p_nPort);
    }

    /**
     * 拷贝构造函数
     * 
     * @param _proxy
     *            <NetProxy> 被拷贝的代理对象
     */
    public NetProxy(NetProxy _proxy) {
        // The copy rebuilds the header through setAuthorization instead of copying it, so a source
        // with a null user yields a null header.
        setHost(_proxy.getHost(), _proxy.getPort());
        setAuthorization(_proxy.getAuthUser(), _proxy.getPassword());
    }

    /**
     * 清空属性
     */
    public void clear() {
        // Leaves host null, port 80, password "" and no header, the same state as the no-argument
        // constructor.
        setHost(null, PORT_DEFAULT);
        clearAuthorization();
    }

    /**
     * 设置代理主机
     * 
     * @param p_sHost
     *            <String> 代理主机
     * @param p_nPort
     *            <int> 代理端口
     */
    public void setHost(String p_sHost, int p_nPort) {
        m_sHost = p_sHost;
        m_nPort = p_nPort;
    }

    /**
     * 获取代理主机
     * 
     * @return <String> 代理主机
     */
    public String getHost() {
        return m_sHost;
    }

    /**
     * 获取代理端口
     * 
     * @return <int> 代理端口
     */
    public int getPort() {
        return m_nPort;
    }

    /**
     * 设置代理验证
     * 
     * @param p_sUser
     *            <String> 代理验证用户名
     * @param p_sPassword
     *            <String> 代理验证用户密码
     */
    public void setAuthorization(String p_sUser, String p_sPassword) {
        // 设置代理验证，并生成Basic验证信息
        m_sAuthUser = p_sUser;
        m_sPassword = p_sPassword;
        if (m_sAuthUser == null) {
            m_sEncodedAuth = null;
        } else {
            // A null password is encoded as empty; for example user "u" with a null password
            // encodes "u:", giving "Basic dTo=".
            String strAuth = m_sAuthUser + ":" + ((m_sPassword == null) ? "" : m_sPassword);
            // getBytes() uses the platform default charset, so non-ASCII credentials encode
            // differently on different platforms.
            m_sEncodedAuth = "Basic " + Base64.getEncoder().encodeToString(strAuth.getBytes());
        }
    }

    /**
     * 清空代理验证
     */
    public void clearAuthorization() {
        m_sAuthUser = null;
        m_sPassword = "";
        m_sEncodedAuth = null;
    }

    /**
     * 获取代理认证用户
     * 
     * @return <String> 代理认证用户信息
     */
    public String getAuthUser() {
        return m_sAuthUser;
    }

    /**
     * 获取认证密码
     * 
     * @return <String> 代理认证用户密码信息
     */
    public String getPassword() {
        return m_sPassword;
    }

    /**
     * 从系统信息中获取代理设置
     */
    public void fromSystem() throws ExceptionFire {
        Properties sysProperties = System.getProperties();
        String sValue = null;

        // Clearing first means that when proxySet is not "true" the result is host null and port
        // 80.
        clear();
        try {
            sValue = sysProperties.getProperty(SYSKEY_PROXYSET);
            if ("true".equalsIgnoreCase(sValue)) {
                m_sHost = sysProperties.getProperty(SYSKEY_PROXYHOST);
                sValue = sysProperties.getProperty(SYSKEY_PROXYPORT);
                // A missing or blank port keeps 80; a non-numeric port makes parseInt throw, which
                // is wrapped below.
                if (sValue != null && (sValue = sValue.trim()).length() > 0) {
                    m_nPort = Integer.parseInt(sValue);
                }
            }
        } catch (Exception ex) {
            throw new ExceptionFire(ExceptionFire.ERR_MYEXCEPTION, "提取系统属性中的代理配置信息失败", CLASS_NAME + ".fromSystem", ex);
        }
    }

    /**
     * 把代理设置转换为字符串
     * 
     * @return <String> 代理配置信息
     */
    public String toString() {
        String sValue = null;

        // With no host the result is null, not an empty string, even if credentials are set.
        if (m_sHost == null) {
            return null;
        }
        sValue = m_sHost + ":" + m_nPort;
        if (m_sAuthUser != null) {
            // The password appears in plain text after the user, separated by "/".
            sValue = sValue + " " + m_sAuthUser + "/" + ((m_sPassword == null) ? "" : m_sPassword);
        }
        return sValue;
    }

    /**
     * 根据本对象生成等同的新对象
     */
    public Object clone() {
        // Delegates to the copy constructor rather than super.clone().
        return new NetProxy(this);
    }

    /**
     * 获取当前系统代理设置
     * 
     * @return <NetProxy> 代理信息
     */
    public static NetProxy getSystemProxy() throws ExceptionFire {
        // Returns null unless proxySet is "true" (case-insensitive); otherwise fromSystem repeats
        // that check and reads host and port.
        NetProxy sysProxy = null;

        // 提取系统属性
        if (!isSystemProxySet()) {
            // 系统没有配置代理
            return null;
        }
        sysProxy = new NetProxy();
        sysProxy.fromSystem();
        return sysProxy;
    }

    /**
     * 把当前代理设置应用于系统
     */
    public void apply() {
        Properties sysProperties = System.getProperties();
        // 设置系统代理信息
        sysProperties.put(SYSKEY_PROXYSET, "true");
        // Properties is a Hashtable and rejects null values, so a null host makes put throw
        // NullPointerException; openConnection calls apply only when a host is set.
        sysProperties.put(SYSKEY_PROXYHOST, m_sHost);
        sysProperties.put(SYSKEY_PROXYPORT, String.valueOf(m_nPort));
    }

    /**
     * 清空系统的代理设置
     */
    public static void clearSystemProxy() {
        // proxyPort is left in place; only the flag and the host change.
        System.setProperty(SYSKEY_PROXYSET, "false");
        // 运行时的URL处理不看proxySet, 只看proxyHost
        System.clearProperty(SYSKEY_PROXYHOST);
    }

    /**
     * 判断当前系统是否代理设置
     * 
     * @return <boolean> true - 有代理设置<br>
     *              false - 系统不设置代理
     */
    public static boolean isSystemProxySet() {
        String sValue = System.getProperty(SYSKEY_PROXYSET);
        return "true".equalsIgnoreCase(sValue);
    }

    /**
     * 设置特定连接涉及的代理
     * 
     * @param p_connection
     *            <URLConnection> 待设置的连接
     */
    public void applyTo(URLConnection p_connection) {
        // 设置代理连接验证信息
        if (m_sEncodedAuth == null) {
            // 没有验证信息，无需处理
            return;
        }
        // Request properties must be set before the connection is made, which is why
        // openConnection calls this right after url.openConnection(), before anything connects.
        p_connection.setRequestProperty("Proxy-Authorization", m_sEncodedAuth);
    }

    /**
     * 打开一个连接
     * 
     * @param p_sUrl
     *            <String> URL地址
     * @return <URLConnection> 建立的连接
     */
    public URLConnection openConnection(String p_sUrl) throws ExceptionFire {
        URL url = null;
        URLConnection connection = null;

        // Without a host, whatever proxy the system properties already hold stays in effect for
        // this connection.
        if (m_sHost != null) {
            // 设置系统的代理信息
            apply();
        }

        try {
            url = new URL(p_sUrl);
        } catch (MalformedURLException ex) {
            throw new ExceptionFire(ExceptionFire.ERR_URL_MALFORMED, "无效的URL地址(" + p_sUrl + ")", CLASS_NAME + ".openConnection", ex);
        }

        try {
            // Any failure while opening or setting the header is wrapped as ERR_MYEXCEPTION, which
            // keeps it apart from ERR_URL_MALFORMED above.
            connection = url.openConnection();
            applyTo(connection);
        } catch (Exception ex) {
            throw new ExceptionFire(ExceptionFire.ERR_MYEXCEPTION, "打开网络连接失败", CLASS_NAME + ".openConnection", ex);
        }

        return connection;

    }

    /**
     * Prints the current system proxy, or "No proxy!" when getSystemProxy returns null.
     */
    public static void main(String[] args) {
        NetProxy proxy = null;
        try {
            proxy = getSystemProxy();
            if (proxy == null) {
                System.out.println("No proxy!");
            } else {
                System.out.println(proxy.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }

}
