/*
 * Supplies XML transform sources by loading each requested reference as a classpath resource
 * relative to a configured class. A prefix can optionally be put in front of each reference, and
 * newInstance sets the class and the prefix in one call.
 */
package motive.serviceview;

import java.io.InputStream;
import java.io.Serializable;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

public class ClassPathURIResolver implements URIResolver, Serializable {
    private String prefix;

    public Class getBaseClass() {
        return baseClass;
    }

    public void setBaseClass( Class baseClass ) {
        this.baseClass = baseClass;
    }

    private Class baseClass;

    public static ClassPathURIResolver newInstance( Class baseClass, String prefix ) {
        ClassPathURIResolver res = new ClassPathURIResolver();
        res.setPrefix( prefix );
        res.setBaseClass( baseClass );
        return res;
    }

    /**
     * The base argument is ignored. For example, prefix "xsl/" with href "page.xsl" gives the
     * lookup path "xsl/page.xsl", and a null prefix leaves href unchanged.
     */
    public Source resolve( String href, String base ) throws TransformerException {
        String path = href;

        if( prefix != null ) {
            path = prefix + href;
        }

        // Class.getResourceAsStream treats a path without a leading slash as relative to the base
        // class's package. baseClass must be set before resolve is called.
        InputStream is = baseClass.getResourceAsStream( path );
        return new StreamSource( is );
    }

    /**
     * All paths will be appended to this prefix.
     */
    public String getPrefix() {
        return prefix;
    }

    public void setPrefix( String prefix ) {
        this.prefix = prefix;
    }


}
