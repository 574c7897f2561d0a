/*
 * Checks that a stylesheet loaded through the resolver can include another one found on the class
 * path.
 */
package motive.serviceview;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.Test;

class ClassPathURIResolverTest {

    @Test
    void includesAStylesheetFromTheClassPath() throws Exception {
        TransformerFactory factory = TransformerFactory.newInstance();
        // Names passed to resolve are looked up under /xsl/ relative to this test class.
        ClassPathURIResolver resolver = ClassPathURIResolver.newInstance(getClass(), "/xsl/");
        // Set on the factory as well, so includes inside main.xsl resolve through it and not
        // through the file system.
        factory.setURIResolver(resolver);
        StringWriter out = new StringWriter();
        factory.newTransformer(resolver.resolve("main.xsl", null))
                .transform(new StreamSource(new StringReader("<disk/>")), new StreamResult(out));
        assertEquals("Included: disk", out.toString());
    }
}
