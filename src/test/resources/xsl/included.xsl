<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:template name="included">Included: <xsl:value-of select="name(*)"/></xsl:template>
</xsl:stylesheet>
