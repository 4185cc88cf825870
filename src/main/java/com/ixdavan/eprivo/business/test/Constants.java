/*
 * Holds three raw message texts as compile-time string constants, for code under test to parse,
 * with no logic of its own. The first is a message body that starts with a length-prefixed JSON
 * header, followed by mail headers and a two-part MIME body. The other two are complete delivered
 * emails, each with folded headers and nested multipart bodies that end in a base64 attachment.
 * All three carry the same thread-id header value, so a test can treat them as parts of one
 * thread. The two fragments differ in their carrier-id and fid header values.
 */
package com.ixdavan.eprivo.business.test;

/**
 * Only public static final String fields are declared, so no instance is needed and values are
 * read as Constants.FIELD. Each value is a compile-time constant, because every piece joined with
 * + is itself a literal. Editing a fixture therefore changes the exact bytes a parser sees. Line
 * breaks are plain "\n" rather than CRLF, so any code that splits headers or finds MIME boundaries
 * must accept bare newlines for these inputs.
 */
public class Constants {

    /**
     * Starts with a literal marker, then "43" padded with dashes to ten characters, then a JSON
     * object. That object counts exactly 43 characters, from its opening brace to the closing
     * brace after "v":1. The digits therefore give the JSON length, and a reader needs them: the
     * header text ("Date: ...") follows the closing brace with no separator. The "c" array lists
     * one entry of type "text" with a declared length. Within the body, the header lines use RFC
     * 5322 folding, as a continuation line opens with a space. The multipart/alternative body
     * holds a 7bit plain-text part and a quoted-printable HTML part, which share one boundary
     * string.
     */
    public static final String MESSAGE_DATA_PS = "**EPRIVO**"
            + "43--------" +
            "{\"c\":[{\"length\":1352,\"type\":\"text\"}],\"v\":1}" +
            "Date: Fri, 23 Aug 2019 12:26:12 +0300\n" +
            "From: Robin Testerly <robint@mail.example>\n" +
            "To: Robin Testerly <robint@mail.example>\n" +
            "Message-ID: <1566552361667-91693-A-@app.example>\n" +
            "Subject: Test pm ps\n" +
            "X-Eprivo-Thread-Id: MTU2NjU1MjM2MTY2Ny45MTY5Mw==\n" +
            "MIME-Version: 1.0\n" +
            "X-Eprivo-Message-Format: text\n" +
            "X-Eprivo-Referral: 5IEFZ454WFJF5TCT\n" +
            "X-Eprivo-Sender-Verification: \n" +
            " eyJiZWN6ZXN6QG91dGxvb2suY29tIjoie1wibGFzdFJlY2VpdmVkXCI6MCxcImxhc3RTZW50XCI6MTU2NjQ4Mzg5NzgyN30ifQ==\n" +
            "MIME-Version: 1.0\n" +
            "Content-Type: multipart/alternative; boundary=\"5d5fb137_c3831a1_6766\"\n" +
            "\n" +
            "--5d5fb137_c3831a1_6766\n" +
            "Content-Type: text/plain; charset=\"utf-8\"\n" +
            "Content-Transfer-Encoding: 7bit\n" +
            "Content-Disposition: inline\n" +
            "\n" +
            "\n" +
            "\n" +
            "Regards,\n" +
            "Robin Testerly\n" +
            "--5d5fb137_c3831a1_6766\n" +
            "Content-Type: text/html; charset=\"utf-8\"\n" +
            "Content-Transfer-Encoding: quoted-printable\n" +
            "Content-Disposition: inline\n" +
            "\n" +
            "<=21DOCTYPE html PUBLIC =22-//W3C//DTD HTML 4.01//EN=22 =22http://www.w3.=\n" +
            "org/TR/html4/strict.dtd=22>\n" +
            "<html>\n" +
            " <head> =20\n" +
            "  <meta http-equiv=3D=22Content-Type=22 content=3D=22text/html; charset=3D=\n" +
            "UT=46-8=22> =20\n" +
            "  <meta http-equiv=3D=22Content-Style-Type=22 content=3D=22text/css=22> =20\n" +
            "  <title></title> =20\n" +
            "  <style type=3D=22text/css=22></style> =20\n" +
            " </head> =20\n" +
            " <body>\n" +
            "  <br> =20\n" +
            "  <br>Regards, =20\n" +
            "  <br>Robin Testerly\n" +
            " </body>\n" +
            "</html>\n" +
            "--5d5fb137_c3831a1_6766--\n" +
            " ";

    /**
     * A complete delivered message, with relay trace headers (Received, ARC, DKIM, authentication
     * results) placed above the application's own headers. Those headers are written in lowercase
     * (x-eprivo-...), while the other two constants use mixed case. Header names are
     * case-insensitive under RFC 5322, so lookups must ignore case to find the same fields in all
     * three. Several long values are split across Java literals in mid-token, and + joins them
     * with nothing between, so only the explicit "\n" and the tab or space folding shape the
     * parsed lines. The multipart/mixed body holds a base64 text/HTML alternative plus a base64
     * application/octet-stream attachment. That attachment declares size=1657 in its
     * Content-Disposition.
     */
    public static final String FRAG_A = "Received: from DM6NAM10HT091.eop-nam10.prod.protection.outlook.com\n (2603:10a6:3:8b::30) by HE1PR04MB3002.eurprd04.prod.outlook.com with HTTPS\n via HE1P18901CA0020.EURP189.PROD.OUTLOOK.COM; Fri, 23 Aug 2019 09:26:19 +0000\n" +
            "ARC-Seal: i=2; a=rsa-sha256; s=arcselector9901; d=microsoft.com; cv=pass;\n b=ghvtyAfbl88zFPCu/gpZ0/y38PlL8fXsLQTZXvL6TSyUX1vIMwnnvBKGrLa3hYdd4k+aZxnO0kVBhtWKNe2JtGYqgPqsl4GazMYzTDD1tj38KgeXMdIU8RKhv3ZrxPxvOpiQ/bLYIxAdnS+eABU9T73f6RqQwCanA5pY1Qf8Q7a0fsFCt+5wE9qP6+2vIhVRvKpkMc/l2AjzZnE8DuHeduYf4w4UL6EpL6WE9KzJVnnoeJMhgk4leZtbfdz47TCXSqEW3n3H6UBS1mY+UIFlIiUkuzV+I0F51DbxWBNb7poJSq5WqfzbyY8lCo26EMr993WDxWPNQN1catABc3F0/g==\n" +
            "ARC-Message-Signature: i=2; a=rsa-sha256; c=relaxed/relaxed; d=microsoft.com;\n s=arcselector9901;\n" +
            " h=From:Date:Subject:Message-ID:Content-Type:MIME-Version:X-MS-Exchange-SenderADCheck;\n" +
            " bh=p6NDygkMnw/IKcFmfq76z9hVUU6RWLtO1+2+GftaKac=;\n" +
            " b=E1jDKnCAUSUzwIDHsKce+6+kZJFkkA6U45ZiCitL3kMinUBBzwPDtfwMOeuhzn3tgORnhbsAh4dRBQAK5VVysVW60S82AqNDMfEarjAKNfwEGKEPgb4QEfWV05Jk3oNdwla0GlVj55ODhlr/OKbPoj4fq5T3b5h4Uw6nkXoqjvkAqXu057w5w4jKkhTJsIfOoJnibWDWcAXXj9Ra3dbsg3GinuH1w9YfiJpAQr9mfiBE5T8TuTRMHOXh/IwQfxq+nHH3yCeUf85IuovPLQOTV/d8Vj3v4ifupNNNhNmgmkSQbuA2bt9ypWqk6dLCKIicKiICzkFhLWq2XfuHinXQUw==\n" +
            "ARC-Authentication-Results: i=2; mx.microsoft.com 1; spf=pass (sender ip is\n" +
            " 40.92.70.67) smtp.rcpttodomain=outlook.com smtp.mailfrom=outlook.com;\n" +
            " dmarc=pass (p=none sp=quarantine pct=100) action=none\n header.from=outlook.com; dkim=pass (signature was verified)\n" +
            " header.d=outlook.com; arc=pass (0 oda=0 ltdi=1)\n" +
            "Received: from DM6NAM10FT014.eop-nam10.prod.protection.outlook.com\n (10.13.152.57) by DM6NAM10HT091.eop-nam10.prod.protection.outlook.com\n" +
            " (10.13.153.156) with Microsoft SMTP Server (version=TLS1_2,\n cipher=TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384) id 15.20.2178.16; Fri, 23 Aug\n 2019 09:26:18 +0000\n" +
            "Authentication-Results: spf=pass (sender IP is 40.92.70.67)\n smtp.mailfrom=outlook.com; outlook.com; dkim=pass (signature was verified)\n header.d=outlook.com;outlook.com; dmarc=pass action=none\n header.from=outlook.com;\n" +
            "Received-SPF: Pass (protection.outlook.com: domain of outlook.com designates\n 40.92.70.67 as permitted sender) receiver=protection.outlook.com;\n client-ip=40.92.70.67; helo=EUR03-AM5-obe.outbound.protection.outlook.com;\n" +
            "Received: from EUR03-AM5-obe.outbound.protection.outlook.com (40.92.70.67) by\n DM6NAM10FT014.mail.protection.outlook.com (10.13.153.25) with Microsoft SMTP\n Server (version=TLS1_2, cipher=TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384) id\n 15.20.2178.16 via Frontend Transport; Fri, 23 Aug 2019 09:26:18 +0000\n" +
            "X-IncomingTopHeaderMarker:\n OriginalChecksum:48DF06CBF798ACE5BA11A011CD80294611AC8FBA43B2FA38DE81311027E5AB7F;UpperCasedChecksum:BAFC8B04E2B881F9F767F5DC69E9366D32390B48" +
            "4049C929694B14B7569D89E8;SizeAsReceived:7272;Count:50\n" +
            "ARC-Seal: i=1; a=rsa-sha256; s=arcselector9901; d=microsoft.com; cv=none;\n b=Mm2jBgj/TA01I5gpSpi8luZDjRsWlrFSDdYj0CPmBc5ol3MvDaOBOMyHGlh9bXqVJQIHwOF4py4xyrJCMBd+4rhl42yCFUziynNpKc4Zci0SMC" +
            "Fb5K2wiZguwusS6DSk0yzgLxwLYs69uFxFHHR8bIWoNWXfphdzxvUdyoFMWFBRNJsvJMXoSqciOpBFqp9YQvspd6/bUf7T2P0KSYrRXjXqmARp3+u9fKvMO3OHZ7v6h/ZfHRtEtdb8oTkNoEpfD/nufm51n4W3" +
            "L8krbh7p63ijW4q8WeFqSb46Mhe6jYp9Zb+yegVWKWmRhh477MapjLXqjdHZviW+hFwcLE32GQ==\n" +
            "ARC-Message-Signature: i=1; a=rsa-sha256; c=relaxed/relaxed; d=microsoft.com;\n s=arcselector9901;\n" +
            " h=From:Date:Subject:Message-ID:Content-Type:MIME-Version:X-MS-Exchange-SenderADCheck;\n" +
            " bh=p6NDygkMnw/IKcFmfq76z9hVUU6RWLtO1+2+GftaKac=;\n" +
            " b=XIAHkCEhH6yrpQjD9l5t0kvpCx8OpsPNb1TubNixi6A4GchRA47a2ClOAGRH+D2F+hllbtz2tjKp/KvwD3zsCAgZLNuHNkyF8awAbQBsfo9KpetM+Eo+lrhNLNrkrVRRRplbfXkHGdPtnJPLKZirs3z57qDtK91viCvxUFP4/6pBOKNVMh7x7u/5K6hiOJP3OPLFpB/kCK4nloeMIKtePU" +
            "xk3Y8u8c23KAkfsrjw95LzPKnkcGPkqCtlBWVFwhQOBv4c093j9NvrnoZxWEf/jvehXa6vR4Zno4hROJ3yO9LoRBSEEXv0MOrLR3/ROLQ0ZkKaLpYv55dksEaLA7sDcg==\n" +
            "ARC-Authentication-Results: i=1; mx.microsoft.com 1; spf=none; dmarc=none;\n dkim=none; arc=none\n" +
            "DKIM-Signature: v=1; a=rsa-sha256; c=relaxed/relaxed; d=outlook.com;\n s=selector1;\n h=From:Date:Subject:Message-ID:Content-Type:MIME-Version:X-MS-Exchange-SenderADCheck;\n" +
            " bh=p6NDygkMnw/IKcFmfq76z9hVUU6RWLtO1+2+GftaKac=;\n b=SRjQu3OWw0gvYSHld3JD0mRbNpTe6JgyWij+YYfkD1670xhcPwhLXidb5sT3RQCA/E9Ve3RY3EgAZiKrpMYmoRewQSVyKK/7+lZBNhpbG19FWDvuOCSZykTWz5kZpj" +
            "qDj22wQ0SLrf1Ivj8rPf5RP+3FrnadSiH8CaXJOo/SnGW4z0GQNQ4rR6uvCPvqtpAkms57d52kVPylaRuCsO2a3zl7tmT6Dlddc7CT44RgWxkAtW/odXojehnafvxuFO7Jxp196z3BOx6RFu5Mk8M" +
            "3IdtV6Ogi106NgBrSH0RzGc1srMdhz/O+PvYklMgeN4wP/mFrUCvG/+tZ7acinzOc6A==\n" +
            "Received: from AM5EUR03FT003.eop-EUR03.prod.protection.outlook.com\n (10.152.16." +
            "51) by AM5EUR03HT038.eop-EUR03.prod.protection.outlook.com\n (10.152.17.103) w" +
            "ith Microsoft SMTP Server (version=TLS1_2,\n cipher=TLS_ECDHE_RSA_WITH_AES_2" +
            "56_CBC_SHA384) id 15.20.2199.13; Fri, 23 Aug\n 2019 09:26:17 +0000\n" +
            "Received: from HE1PR04MB3002.eurprd04.prod.outlook.com (10.152.16.51) by\n AM5" +
            "EUR03FT003.mail.protection.outlook.com (10.152.16.149) with Microsoft SMTP\n S" +
            "erver (version=TLS1_2, cipher=TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384) id\n 15." +
            "20.2199.13 via Frontend Transport; Fri, 23 Aug 2019 09:26:17 +0000\n" +
            "Received: from HE1PR04MB3002.eurprd04.prod.outlook.com\n ([fe80::e1b9:e37f:97c" +
            "b:7203]) by HE1PR04MB3002.eurprd04.prod.outlook.com\n ([fe80::e1b9:e37f:97cb:7" +
            "203%7]) with mapi id 15.20.2178.020; Fri, 23 Aug 2019\n 09:26:17 +0000\n" +
            "From: Robin Testerly <robint@mail.example>\n" +
            "To: Robin Testerly <robint@mail.example>\n" +
            "Subject: [Eprivo] Private Message - ID: 1566552361667.91693\n" +
            "Thread-Topic: [Eprivo] Private Message - ID: 1566552361667.91693\n" +
            "Thread-Index: AQHVWZTQHbr2hG9nuEiAGGZb6WhRcw==\n" +
            "Date: Fri, 23 Aug 2019 09:26:16 +0000\n" +
            "Message-ID:\n <HE1PR04MB3002D5E2862DF765D5FC18EAAEA40@HE1PR04MB3002.eurprd04." +
            "prod.outlook.com>\n" +
            "Accept-Language: en-US\n" +
            "Content-Language: en-US\n" +
            "X-MS-Has-Attach: yes\n" +
            "X-MS-TNEF-Correlator:\n" +
            "x-clientproxiedby: VI1PR09CA0077.eurprd09.prod.outlook.com\n (2603:10a6:802:2" +
            "9::21) To HE1PR04MB3002.eurprd04.prod.outlook.com\n (2603:10a6:7:1f::20)\n" +
            "x-incomingtopheadermarker:\n OriginalChecksum:D0F45A321BA02EE507B6700FAB7DE7" +
            "722DAF082D567CDB3C18E2CB2F38D940CA;UpperCasedChecksum:98AF2724E0D290AF1C75AAC1" +
            "BE80163B4ED5E2F4A64402593422766C36C4A268;SizeAsReceived:7759;Count:54\n" +
            "x-ms-exchange-messagesentrepresentingtype: 1\n" +
            "x-eprivo-carrier-id: A\n" +
            "x-eprivo-sentmessage: 0\n" +
            "x-eprivo-thread-id: MTU2NjU1MjM2MTY2Ny45MTY5Mw==\n" +
            "x-eprivo-scheme: SSPKESKP\n" +
            "x-eprivo-mac:\n eD1CD0/nvWeEYVeD/pbtRO+vRoVtzB5Ae5yDchAoVlUNu5yoPg8b9Ak5M0bN" +
            "/Jo8Jtvl7Q+ev2psFuB08Ezm8At0W1V+IxbTMHEiukEuJs4KXgIAdep9JFgbhJPyDvU9" +
            "440KtZ1EJitw+atk0JOq0O66k0C8/jC8MXZTZykn95/K/F4supdJNk0vwqaBpX4AOWZ8d1NYrmRd" +
            "YKn9R18ag+yu9szVmMiKLHJtP4Q/AqI92B6d9rcHgIyoiivML4GINltBLVouSUTwzvIAHxnAf7rP" +
            "lVPC0ru7s2fE2npBkJhFSKUmYpESZAYd\n" +
            "x-eprivo-index: 1I8ICi5E3GAPQ91xplEpKJQS\n" +
            "x-eprivo-token: 1566552361667.91693\n" +
            "x-eprivo-fid: 1-2\n" +
            "x-tmn: [WeFYbae+wNhP/16FqWlCTujSbXrdyTM4]\n" +
            "x-microsoft-original-message-id: <1566552361667-91693-A-1-2@app.example>\n" +
            "x-ms-publictraffictype: Email\n" +
            "x-incomingheadercount: 54\n" +
            "x-eopattributedmessage: 1\n" +
            "x-ms-exchange-slblob-mailprops:\n" +
            " =?utf-8?B?WmpYUzlWM2hQaW5Ndk82RkpNR25qMkVyS21uYmh5K1pKbVJscjRudmtwTFM3?=\n" +
            " =?utf-8?B?V2YybWxCWkZ5SU9HdEswSFpQN0VZeGpJZTdxT3JxOEFQdWNhYWhJK3FTaTFl?=\n" +
            " =?utf-8?B?TTEyQ1gxcHV0TDdMS29ZakpvMnhuRklwaWVNU1huT3FkcUQrMXJvb010S1Ro?=\n" +
            " =?utf-8?B?RXg0T21NNllyeFNwemh4TGxCcjBoSCtSWVNPMXpjOTY5R1hiK2pUOTNqNU5S?=\n" +
            " =?utf-8?B?ZW9KZFZ4VjZwRC9VODFjM21RbGdhNXJwUi9aU2IvUy9nK0dZZzhCYUNUcWti?=\n" +
            " =?utf-8?B?ZXhCK1FrQ085SFZtNHVlODFtUzRNWGwrNmhoUlpLVER1cmRlY0Jvc213b0dM?=\n" +
            " =?utf-8?B?NFEydTZZTEtub0tuZCtGQ0UySm01blc2eExnZVJ5WFQ4dVRGRURBdVFBaEZ4?=\n" +
            " =?utf-8?B?bjZNaUo0L0VPRTd6dEJRQjlYK0dZc2I4TEQ0ZWprTFNiTXkwZ3hZQmlFZ3JH?=\n" +
            " =?utf-8?B?ZWsvOTd0bWZOeVEvUWNFUUVxT3h5a3V6M1pFdm1Xc0J1eU5sbVNrNTdsNVFz?=\n" +
            " =?utf-8?B?ME5ydmRXMXZ5eGh0aG9pS1hPZjRxdHlDQmNkdCt2RzFTbWdzQ29aR2xqMUNm?=\n" +
            " =?utf-8?B?ZVkvcEcvelJWclRjY1V0YWFIbUUrZGp6dHpxK01IRW1CTUlhUVZMVVNaVlhD?=\n" +
            " =?utf-8?B?UGF2YzRwMVh0NmdhRE5kbm5teUg5WUVYUHRyeXBIbkIxUlpHUW0wM0ZFbnlE?=\n" +
            " =?utf-8?B?VVlsbWhvb1A2NHRBM3pJSHdEdkp4T29GQXQycUtpVmtnRnY3a3R5WDJoYnl5?=\n" +
            " =?utf-8?B?NjVOY2ppSFJYUExQTFhkSnZheG84ZGErTEFBeEJTRUNXV2loczh6Qm5KL3N5?=\n" +
            " =?utf-8?B?QktMb3hQL2FEb095S0NrbCt6TlVyNEZ3dGphcXpFcFhXejlIbWdxRjJ5akxJ?=\n" +
            " =?utf-8?B?Y2U0SUFmbU0wWmlJY2tSR2o2c0l4cHJYaGpmMlBnZWZvMTJod041ZnRYbWFp?=\n" +
            " =?utf-8?B?RTZxV2pQNzZhTnlBM0hNdnZUcWZsVFJoQ2cxNUZTN1k0d2h5d1hVbHo3MlV1?=\n" +
            " =?utf-8?B?YkxNSkdaYkgyOUlhS0V2ekJoaEhDRCtWUU5ubXFvUVBBakRRSm15L2FXczVm?=\n" +
            " =?utf-8?B?SC8xWkM1OUVlSjlJbmhGL3RoOHNIeUp3MVhXd3RYSzl4ZUE0Wk9rSFRTSGNm?=\n" +
            " =?utf-8?B?R1NJeUU1NmNYWk9FY09vVmZ6c09nMzN0b29hNDhhcXEvYngyOTcxU3lrbUlH?=\n" +
            " =?utf-8?B?WDdraGJlRHlsdkFsTnMzTjg2bW5ZWW1rSTVUQ1ZYMi9yUi9QWkM0VG9nSS9X?=\n" +
            " =?utf-8?B?TjBHTmswNUcvbzlDblcxQXJCTGtvV1diQkJNMUx0Tzkxa1FWMHZNcUJyNWRz?=\n" +
            " =?utf-8?B?dGV3WmxVcjhnQTlSSFpVL1NSZlVjUkpCZitMSTNxcEQvNGwwd2tHUlU2NEQz?=\n" +
            " =?utf-8?B?R2oyVmNxVG40dXc9PQ==?=\n" +
            "X-Microsoft-Antispam-Untrusted:\n" +
            " BCL:0;PCL:0;RULEID:(2390118)(5050001)(7020095)(20181119158)(201702061078)(50615" +
            "06573)(5061507331)(1603103135)(2017031320274)(201702181274)(2017031323274)(2017" +
            "031324274)(2017031322404)(1601125500)(1603101475)(1701031045);SRVR:AM5EUR03HT0" +
            "38;\n" +
            "X-MS-TrafficTypeDiagnostic: AM5EUR03HT038:|DM6NAM10HT091:\n" +
            "X-MS-Exchange-PUrlCount: 3\n" +
            "X-Microsoft-Antispam-Message-Info-Original:\n" +
            " IjY/Yu7818XgJlL7cv3isCR4XLXZ1eyRH/oV0SInqARid+9ETPVjosCAAp+" +
            "ciKCxwZtsS5" +
            "MV6U0xuLRjyhiydEgpQDvvdHaa8GGJ8VsozjuTc1l65T9OP+" +
            "DttC5PBLrTHNpUSVEynPYm+ekHB9ns" +
            "mXTVnJ/JVXha2RsaStZwtNooxCEdwfWMROaLfZKv5kOf\n" +
            "x-ms-exchange-transport-forked: True\n" +
            "Content-Type: multipart/mixed;\n" +
            "\tboundary=\"_004_HE1PR04MB3002D5E2862DF765D5FC18EAAEA40HE1PR04MB3002eurp_\"\n" +
            "X-MS-Exchange-Transport-CrossTenantHeadersStamped: AM5EUR03HT038\n" +
            "X-IncomingHeaderCount: 50\n" +
            "Return-Path: robint@mail.example\n" +
            "X-MS-Exchange-Organization-ExpirationStartTime: 23 Aug 2019 09:26:18.4480\n" +
            " (UTC)\n" +
            "X-MS-Exchange-Organization-ExpirationStartTimeReason: OriginalSubmit\n" +
            "X-MS-Exchange-Organization-ExpirationInterval: 1:00:00:00.0000000\n" +
            "X-MS-Exchange-Organization-ExpirationIntervalReason: OriginalSubmit\n" +
            "X-MS-Exchange-Organization-Network-Message-Id:\n" +
            " a09cab2f-da37-405d-7746-08d727abf41a\n" +
            "X-EOPTenantAttributedMessage: 84df9e7f-e9f6-40af-b435-aaaaaaaaaaaa:0\n" +
            "X-MS-Exchange-Organization-MessageDirectionality: Incoming\n" +
            "X-MS-Exchange-Transport-CrossTenantHeadersStripped:\n" +
            " DM6NAM10FT014.eop-nam10.prod.protection.outlook.com\n" +
            "X-MS-Exchange-Transport-CrossTenantHeadersPromoted:\n" +
            " DM6NAM10FT014.eop-nam10.prod.protection.outlook.com\n" +
            "X-Forefront-Antispam-Report: EFV:NLI;\n" +
            "X-MS-Exchange-Organization-AuthSource:\n" +
            " DM6NAM10FT014.eop-nam10.prod.protection.outlook.com\n" +
            "X-MS-Exchange-Organization-AuthAs: Anonymous\n" +
            "X-MS-UserLastLogonTime: 8/23/2019 9:25:39 AM\n" +
            "X-MS-Office365-Filtering-Correlation-Id: a09cab2f-da37-405d-7746-08d727abf41a\n" +
            "X-Microsoft-Antispam:\n" +
            " BCL:0;PCL:0;RULEID:(2390118)(5000188)(711020)(4605104)(610169)(650170)(651021)(11" +
            "24261)(8291501072);SRVR:DM6NAM10HT091;\n" +
            "X-MS-Exchange-EOPDirect: true\n" +
            "X-Sender-IP: 40.92.70.67\n" +
            "X-SID-PRA: ROBINT@MAIL.EXAMPLE\n" +
            "X-SID-Result: PASS\n" +
            "X-MS-Exchange-Organization-PCL: 2\n" +
            "X-OriginatorOrg: outlook.com\n" +
            "X-MS-Exchange-CrossTenant-OriginalArrivalTime: 23 Aug 2019 09:26:18.2319\n" +
            " (UTC)\n" +
            "X-MS-Exchange-CrossTenant-Network-Message-Id: a09cab2f-da37-405d-7746-08d727abf41a\n" +
            "X-MS-Exchange-CrossTenant-Id: 84df9e7f-e9f6-40af-b435-aaaaaaaaaaaa\n" +
            "X-MS-Exchange-CrossTenant-RMS-PersistedConsumerOrg: 00000000-0000-0000-0000-00000" +
            "0000000\n" +
            "X-MS-Exchange-CrossTenant-rms-persistedconsumerorg: 00000000-0000-0000-0000-00000" +
            "0000000\n" +
            "X-MS-Exchange-CrossTenant-FromEntityHeader: Internet\n" +
            "X-MS-Exchange-Transport-CrossTenantHeadersStamped: DM6NAM10HT091\n" +
            "X-MS-Exchange-Transport-EndToEndLatency: 00:00:01.3052058\n" +
            "X-MS-Exchange-Processed-By-BccFoldering: 15.20.2178.000\n" +
            "X-Microsoft-Antispam-Mailbox-Delivery:\n" +
            "\tdkl:0;rwl:0;ucf:0;jmr:0;ex:0;auth:1;dest:I;OFR:SpamFilterPass;ENG:(5062000261)(5061607" +
            "266)(5061608174)(1004385)(4900115)(4920090)(6220004)(4950130)(4990090)(9110004);\n" +
            "X-Message-Info:\n" +
            "\t5vMbyqxGkdfJvEBJLFbFZpRRS5HT0OQCdBX1cS88aiZy3ERotoFm8BNcT0cGSO3T+gtvpHZ/ilqE2KOf9Q4g6ycp6thDdp03/eYrY" +
            "9qDgwVgucEs+OA1yQgkma/NfjC47szn+BuGVwR8dZp4b+4VHBiAEZM9RchBCTLZMO0yxjoX8aXA/46K0jDZXEjTVVYn8y+/pPp0iuH" +
            "oFLs+y+dDsQ==\n" +
            "X-Message-Delivery: Vj0xLjE7dXM9MDtsPTA7YT0xO0Q9MTtHRD0xO1NDTD0tMQ==\n" +
            "X-Microsoft-Antispam-Message-Info:\n" +
            "\tNllExTOi0AfDFUil8jhTlDbCCWCCdKaevv6DZiOSgukjEKeDB7z3fnh7BNUa7ivERDm56C8bG33gGQXDJ3GgCiZdfcaCQ9l7Gm4z9Bj0V/1" +
            "1Zk9sdjn5CORddjG/yFQYPv7l4R6WiQLrU2kcbaTnopAkruHRAU8uT8wvsUDVdn04jcd3fngQuXkI+ntU/1GMYu5s8zfy4HZopp/ZuieeWJ7I" +
            "gHvfJQxltdu5H4eyjB0KFGL8kjKiCRF9TTWgTHQTZz7BTi4ugJwSoyIp9F9lrwak2oe9kMldmZ/33vzbmTW3aJqv5USEPUe5/lXYzn31j1qFO" +
            "UROqpa+8ZPDISfYiOlEXR/j49vI9egsECtuBBy1HH9+kYQAfWikwxbs1XhnTzRZhvc/MgpfvTdT9Y1OegqCPN8EcJMG5IrrrOwj/QpGD+4esju" +
            "P8vgqIragd0QMkVL6/AXy373/N1aSaXVeYWMZUld4FNLvZbCKrAJ4/a9SnniocC2dcIUv6+CFigILoVl1vyTOrNbRKFDOj83iGn5oMHlLKvQ" +
            "dBm5HGPcKiJS1XVLXcWaIKP89IbKwyBxUzfUxnP0aKu4hugh2kXRVqr8I+l26+XFoG/bKu33hExG8C4hBE54SOBxddekeyfm/ykJQyh1Z+eQh" +
            "VMAQ7ZJ4/AnzXr0IZZtwRnNvSLFuklA6vUy3IiJjd7a+7P0EGULBMV/daBWyYf9vd/kKLXwsjvdRC/RdLMVTw0ih/oAomnggq8gQyi6gvK56H" +
            "Ig6CrQfR2SQBB+GPo6MSa4yH6Xeo8mdPtN3LigJk5ZVHB19ksO3npqkjGF32nkMvxc3LsGR0oN1ZwM3Gcm/zxcjTKqkPe2sdv8f2lX/3A49ux5" +
            "1VpvO8P27zPv1F5ST/x627rdscVvyAQuy4hlWdu40NwEF3L7R52tmxFPaQSFeRbmyA+R6oXhLxy2ctL1EDxvDRXym+0fcRQwZX/xsLKzSAjyJg" +
            "A==\n" +
            "MIME-Version: 1.0\n" +
            "\n" +
            "--_004_HE1PR04MB3002D5E2862DF765D5FC18EAAEA40HE1PR04MB3002eurp_\n" +
            "Content-Type: multipart/alternative;\n" +
            "\tboundary=\"_000_HE1PR04MB3002D5E2862DF765D5FC18EAAEA40HE1PR04MB3002eurp_\"\n" +
            "\n" +
            "--_000_HE1PR04MB3002D5E2862DF765D5FC18EAAEA40HE1PR04MB3002eurp_\n" +
            "Content-Type: text/plain; charset=\"utf-8\"\n" +
            "Content-Transfer-Encoding: base64\n" +
            "\n" +
            "W0VQUklWT108aHR0cHM6Ly93d3cuZXByaXZvLmNvbS8+DQpFbWFpbCBQcml2YWN5IE1hZGUgRWFz\n" +
            "eS4NCg0KUGh5c2ljYWxseSAmIERpZ2l0YWxseSBTZWN1cmVk4oSiLiBTZW5kZXIgQ29udHJvbGxl\n" +
            "ZOKEoi4NCg0KSGksDQoNClRoaXMgaXMgYSBjb25maWRlbnRpYWwgZW1haWwgd2l0aCBwcml2YWN5\n" +
            "IHByb3RlY3Rpb25zLCBwb3dlcmVkIGJ5IEVwcml2by4gVG8gcmVhZCB0aGlzIG1lc3NhZ2UsIHlv\n" +
            "dSB3aWxsIG5lZWQgdG8gaGF2ZSB0aGUgRXByaXZvIGFwcCBpbnN0YWxsZWQgb24geW91ciBkZXZp\n" +
            "Y2UgKHNlZSBodHRwczovL3d3dy5lcHJpdm8uY29tL2Rvd25sb2FkLykuIE9uY2UgdGhlIGFwcCBp\n" +
            "cyBzZXR1cCwgeW91IGNhbiBlaXRoZXI6DQoNCiAgKiAgIGRvdWJsZS1jbGljay90YXAgdGhlIGF0\n" +
            "dGFjaG1lbnQgYW5kIG9wZW4gd2l0aCB0aGUgRXByaXZvIGFwcCwNCk9SDQogICogICB2aWV3IHRo\n" +
            "ZSBwcml2YXRlIGVtYWlsIGRpcmVjdGx5IGluIHRoZSBhcHAgKHJlY29tbWVuZGVkKS4NCg0KSW1w\n" +
            "b3J0YW50OiBQbGVhc2UgZG8gbm90IG1vdmUgb3IgZGVsZXRlIHRoaXMgZW1haWwgZGlyZWN0bHkg\n" +
            "aW4geW91ciB0aGlyZC1wYXJ0eSBlbWFpbCBwcm9ncmFtIG9yIHdlYiBtYWlsLiBZb3UgY2FuIG1h\n" +
            "bmFnZSBwcml2YXRlIGVtYWlscyB1c2luZyB0aGUgRXByaXZvIGFwcCBpbnN0ZWFkLg0KDQpbaWNv\n" +
            "bi1sb2NrXSBUaGUgc2VuZGVyIGhhcyByZXF1ZXN0ZWQgdG8gcmVtYWluIGNvbmZpZGVudGlhbCBp\n" +
            "biB0aGlyZC1wYXJ0eSBlbWFpbCBjbGllbnRzLCB3ZWJtYWlsIGFuZCBjbG91ZC4gVGhpcyBlbWFp\n" +
            "bCBhbmQgc2VuZGVyIGNhbiBiZSBob3dldmVyIHZpZXdlZCBpbiB0aGUgRXByaXZvIGFwcCwgd2hp\n" +
            "Y2ggd2lsbCBhdXRvbWF0aWNhbGx5IHZlcmlmeSB0aGUgc2VuZGVyIGFuZCBtZXNzYWdlIGF1dGhl\n" +
            "bnRpY2l0eS4NCg0KTm90ZTogVG8gcmVzcG9uZCBwcml2YXRlbHksIHBsZWFzZSB1c2UgdGhlIEVw\n" +
            "cml2byBhcHAuIElmIHlvdSByZXBseSB1c2luZyB3ZWJtYWlsIG9yIGEgdGhpcmQtcGFydHkgZW1h\n" +
            "aWwgcHJvZ3JhbSwgeW91ciBtZXNzYWdlIHdpbGwgbm90IHJlbWFpbiBwcml2YXRlLg0KDQpUbyBj\n" +
            "b250YWN0IGN1c3RvbWVyIHN1cHBvcnQgcGxlYXNlIHNlbmQgYW4gZW1haWwgdG8gc3VwcG9ydEBl\n" +
            "cHJpdm8uY29tPG1haWx0bzpzdXBwb3J0QGVwcml2by5jb20+LCBvciB2aXNpdCBodHRwczovL3d3\n" +
            "dy5lcHJpdm8uY29tL2NvbnRhY3QvLjxodHRwczovL3d3dy5lcHJpdm8uY29tL2NvbnRhY3QvPg0K\n" +
            "DQplcHJpdm8uY29tIHwgwqkgMjAxOC0yMDE5IEVQUklWTy4gQWxsIHJpZ2h0cyByZXNlcnZlZC4N\n" +
            "Cg==\n" +
            "\n" +
            "--_000_HE1PR04MB3002D5E2862DF765D5FC18EAAEA40HE1PR04MB3002eurp_\n" +
            "Content-Type: text/html; charset=\"utf-8\"\n" +
            "Content-ID: <93B8E7F29136EF48A42572C343948C59@eurprd04.prod.outlook.com>\n" +
            "Content-Transfer-Encoding: base64\n" +
            "\n" +
            "PCFkb2N0eXBlIGh0bWw+PGh0bWwgeG1sbnM9Imh0dHA6Ly93d3cudzMub3JnLzE5OTkveGh0bWwi\n" +
            "IHhtbG5zOnY9InVybjpzY2hlbWFzLW1pY3Jvc29mdC1jb206dm1sIiB4bWxuczpvPSJ1cm46c2No\n" +
            "ZW1hcy1taWNyb3NvZnQtY29tOm9mZmljZTpvZmZpY2UiIHN0eWxlPSJtYXJnaW46IDA7cGFkZGlu\n" +
            "ZzogMDtmb250LWZhbWlseTogJ0hlbHZldGljYSBOZXVlJywgJ0hlbHZldGljYScsIEhlbHZldGlj\n" +
            "YSwgQXJpYWwsIHNhbnMtc2VyaWY7Ij48aGVhZCBzdHlsZT0ibWFyZ2luOiAwO3BhZGRpbmc6IDA7\n" +
            "Zm9udC1mYW1pbHk6ICdIZWx2ZXRpY2EgTmV1ZScsICdIZWx2ZXRpY2EnLCBIZWx2ZXRpY2EsIEFy\n" +
            "aWFsLCBzYW5zLXNlcmlmOyI+PCEtLVtpZiBndGUgbXNvIDE1XT4NCiAgICAgICAgPHhtbD4NCiAg\n" +
            "ICAgICAgICAgIDxvOk9mZmljZURvY3VtZW50U2V0dGluZ3M+DQogICAgICAgICAgICAgICAgPG86\n" +
            "QWxsb3dQTkcvPg0KICAgICAgICAgICAgICAgIDxvOlBpeGVsc1BlckluY2g+OTY8L286UGl4ZWxz\n" +
            "UGVySW5jaD4NCiAgICAgICAgICAgIDwvbzpPZmZpY2VEb2N1bWVudFNldHRpbmdzPg0KICAgICAg\n" +
            "ICA8L3htbD4NCiAgICAgICAgPCFbZW5kaWZdLS0+DQo8bWV0YSBodHRwLWVxdWl2PSJDb250ZW50\n" +
            "LVR5cGUiIGNvbnRlbnQ9InRleHQvaHRtbDsgY2hhcnNldD11dGYtOCI+DQo8bWV0YSBodHRwLWVx\n" +
            "dWl2PSJYLVVBLUNvbXBhdGlibGUiIGNvbnRlbnQ9IklFPWVkZ2UiIHN0eWxlPSJtYXJnaW46IDA7\n" +
            "cGFkZGluZzogMDtmb250LWZhbWlseTogJ0hlbHZldGljYSBOZXVlJywgJ0hlbHZldGljYScsIEhl\n" +
            "bHZldGljYSwgQXJpYWwsIHNhbnMtc2VyaWY7Ij4NCjxtZXRhIG5hbWU9InZpZXdwb3J0IiBjb250\n" +
            "ZW50PSJ3aWR0aD1kZXZpY2Utd2lkdGgsIGluaXRpYWwtc2NhbGU9MSIgc3R5bGU9Im1hcmdpbjog\n" +
            "MDtwYWRkaW5nOiAwO2ZvbnQtZmFtaWx5OiAnSGVsdmV0aWNhIE5ldWUnLCAnSGVsdmV0aWNhJywg\n" +
            "SGVsdmV0aWNhLCBBcmlhbCwgc2Fucy1zZXJpZjsiPg0KPHRpdGxlIHN0eWxlPSJtYXJnaW46IDA7\n" +
            "cGFkZGluZzogMDtmb250LWZhbWlseTogJ0hlbHZldGljYSBOZXVlJywgJ0hlbHZldGljYScsIEhl\n" +
            "bHZldGljYSwgQXJpYWwsIHNhbnMtc2VyaWY7Ij5FcHJpdm88L3RpdGxlPg0KPHN0eWxlIHR5cGU9\n" +
            "InRleHQvY3NzIj4NCiAgICAgICAgKiB7DQogICAgICAgIG1hcmdpbjogMDsNCiAgICAgICAgcGFk\n" +
            "ZGluZzogMDsNCiAgICAgICAgfQ0KDQogICAgICAgICogew0KICAgICAgICBmb250LWZhbWlseTog\n" +
            "IkhlbHZldGljYSBOZXVlIiwgIkhlbHZldGljYSIsIEhlbHZldGljYSwgQXJpYWwsIHNhbnMtc2Vy\n" +
            "aWY7DQogICAgICAgIH0NCg0KICAgICAgICBpbWcgew0KICAgICAgICBtYXgtd2lkdGg6IDEwMCU7\n" +
            "DQogICAgICAgIH0NCg0KICAgICAgICAuY29sbGFwc2Ugew0KICAgICAgICBtYXJnaW46IDA7DQog\n" +
            "ICAgICAgIHBhZGRpbmc6IDA7DQogICAgICAgIH0NCg0KICAgICAgICBib2R5IHsNCiAgICAgICAg\n" +
            "LXdlYmtpdC1mb250LXNtb290aGluZzogYW50aWFsaWFzZWQ7DQogICAgICAgIC13ZWJraXQtdGV4\n" +
            "dC1zaXplLWFkanVzdDogbm9uZTsNCiAgICAgICAgd2lkdGg6IDEwMCUgIWltcG9ydGFudDsNCiAg\n" +
            "ICAgICAgaGVpZ2h0OiAxMDAlOw0KICAgICAgICBiYWNrZ3JvdW5kLWNvbG9yOiAjRkZGRkZGOw0K\n" +
            "ICAgICAgICBjb2xvcjogIzAwMDAwMDsNCiAgICAgICAgbWFyZ2luOiAwcHg7DQogICAgICAgIHBh\n" +
            "ZGRpbmc6IDBweDsNCiAgICAgICAgLXdlYmtpdC10ZXh0LXNpemUtYWRqdXN0OiBub25lOw0KICAg\n" +
            "ICAgICB9DQoNCiAgICAgICAgLmNvbnRhaW5lciB7DQogICAgICAgIGRpc3BsYXk6IGJsb2NrICFp\n" +
            "bXBvcnRhbnQ7DQogICAgICAgIG1heC13aWR0aDogNjAwcHggIWltcG9ydGFudDsNCiAgICAgICAg\n" +
            "bWFyZ2luOiAwIGF1dG8gIWltcG9ydGFudDsgLyogbWFrZXMgaXQgY2VudGVyZWQgKi8NCiAgICAg\n" +
            "ICAgY2xlYXI6IGJvdGggIWltcG9ydGFudDsNCiAgICAgICAgfQ0KDQogICAgICAgIC5jb250ZW50\n" +
            "IHsNCiAgICAgICAgcGFkZGluZzogMTVweDsNCiAgICAgICAgbWF4LXdpZHRoOiA2MDBweDsNCiAg\n" +
            "ICAgICAgbWFyZ2luOiAwIGF1dG87DQogICAgICAgIGRpc3BsYXk6IGJsb2NrOw0KICAgICAgICB9\n" +
            "DQoNCiAgICAgICAgLmNvbnRlbnQgdGFibGUgew0KICAgICAgICB3aWR0aDogMTAwJTsNCiAgICAg\n" +
            "ICAgfQ0KDQogICAgICAgICN0ZW1wbGF0ZV9jb250YWluZXIgew0KICAgICAgICBib3gtc2hhZG93\n" +
            "OiAwIDFweCA0cHggcmdiYSgwLCAwLCAwLCAwLjEpICFpbXBvcnRhbnQ7DQogICAgICAgIGJhY2tn\n" +
            "cm91bmQtY29sb3I6ICNmZGZkZmQ7DQogICAgICAgIGJvcmRlcjogMXB4IHNvbGlkICNkY2RjZGM7\n" +
            "DQogICAgICAgIGJvcmRlci1yYWRpdXM6IDNweCAhaW1wb3J0YW50Ow0KICAgICAgICB9DQoNCiAg\n" +
            "ICAgICAgI3RlbXBsYXRlX2hlYWRlciB7DQogICAgICAgIGJhY2tncm91bmQ6IHVybCgiaHR0cHM6\n" +
            "Ly93d3cuZXByaXZvLmNvbS93cC1jb250ZW50L3RoZW1lcy9Qcm9meUNoaWxkL2ltYWdlcy9iYW5u\n" +
            "ZXJfZXByaXZvLmpwZyIpIG5vLXJlcGVhdCBjZW50ZXIgY2VudGVyICMyODI4Mjg7DQogICAgICAg\n" +
            "IGJvcmRlci1yYWRpdXM6IDNweCAzcHggMCAwICFpbXBvcnRhbnQ7DQogICAgICAgIGNvbG9yOiAj\n" +
            "ZmZmZmZmOw0KICAgICAgICBib3JkZXItYm90dG9tOiAwOw0KICAgICAgICBmb250LXdlaWdodDog\n" +
            "Ym9sZDsNCiAgICAgICAgbGluZS1oZWlnaHQ6IDEwMCU7DQogICAgICAgIHZlcnRpY2FsLWFsaWdu\n" +
            "OiBtaWRkbGU7DQogICAgICAgIGZvbnQtZmFtaWx5OiAiSGVsdmV0aWNhIE5ldWUiLCBIZWx2ZXRp\n" +
            "Y2EsIFJvYm90bywgQXJpYWwsIHNhbnMtc2VyaWY7DQogICAgICAgIH0NCg0KICAgICAgICAjaGVh\n" +
            "ZGVyX3dyYXBwZXIgew0KICAgICAgICBwYWRkaW5nOiAzNnB4IDQ4cHg7DQogICAgICAgIGRpc3Bs\n" +
            "YXk6IGJsb2NrOw0KICAgICAgICB9DQoNCiAgICAgICAgI2xvZ28tdGQgew0KICAgICAgICB3aWR0\n" +
            "aDogMjEwcHg7DQogICAgICAgIH0NCg0KICAgICAgICAjbG9nby10ZCBhIHsNCiAgICAgICAgY29s\n" +
            "b3I6ICM1NTdkYTE7DQogICAgICAgIGZvbnQtd2VpZ2h0OiBub3JtYWw7DQogICAgICAgIHRleHQt\n" +
            "ZGVjb3JhdGlvbjogdW5kZXJsaW5lOw0KICAgICAgICB9DQoNCiAgICAgICAgI2xvZ28tdGQgaW1n\n" +
            "IHsNCiAgICAgICAgYm9yZGVyOiBub25lOw0KICAgICAgICBkaXNwbGF5OiBpbmxpbmU7DQogICAg\n" +
            "ICAgIGZvbnQtc2l6ZTogMTRweDsNCiAgICAgICAgZm9udC13ZWlnaHQ6IGJvbGQ7DQogICAgICAg\n" +
            "IGhlaWdodDogYXV0bzsNCiAgICAgICAgbGluZS1oZWlnaHQ6IDEwMCU7DQogICAgICAgIG91dGxp\n" +
            "bmU6IG5vbmU7DQogICAgICAgIHRleHQtZGVjb3JhdGlvbjogbm9uZTsNCiAgICAgICAgdGV4dC10\n" +
            "cmFuc2Zvcm06IGNhcGl0YWxpemU7DQogICAgICAgIH0NCg0KICAgICAgICAjdGl0bGUtdGQgaDEg\n" +
            "ew0KICAgICAgICBjb2xvcjogI2ZmZmZmZjsNCiAgICAgICAgZm9udC1mYW1pbHk6ICJIZWx2ZXRp\n" +
            "Y2EgTmV1ZSIsIEhlbHZldGljYSwgUm9ib3RvLCBBcmlhbCwgc2Fucy1zZXJpZjsNCiAgICAgICAg\n" +
            "Zm9udC1zaXplOiAzMHB4Ow0KICAgICAgICBmb250LXdlaWdodDogMzAwOw0KICAgICAgICBsaW5l\n" +
            "LWhlaWdodDogMTUwJTsNCiAgICAgICAgbWFyZ2luOiAwOw0KICAgICAgICB0ZXh0LWFsaWduOiBy\n" +
            "aWdodDsNCiAgICAgICAgdGV4dC1zaGFkb3c6IDAgMXB4IDAgIzc3OTdiNDsNCiAgICAgICAgLXdl\n" +
            "YmtpdC1mb250LXNtb290aGluZzogYW50aWFsaWFzZWQ7DQogICAgICAgIH0NCiAgICAgICAgI3Rp\n" +
            "dGxlLXRkIGg0IHsNCiAgICAgICAgdGV4dC1hbGlnbjogcmlnaHQ7DQogICAgICAgIGZvbnQtc2l6\n" +
            "ZTogMjVweDsNCiAgICAgICAgZm9udC13ZWlnaHQ6IG5vcm1hbDsNCiAgICAgICAgbWFyZ2luOiAw\n" +
            "IDAgNHB4Ow0KICAgICAgICB9DQogICAgICAgICN0aXRsZS10ZCBoNCB7DQogICAgICAgIGZvbnQt\n" +
            "c2l6ZTogMTFweDsNCiAgICAgICAgZm9udC13ZWlnaHQ6IG5vcm1hbDsNCiAgICAgICAgbWFyZ2lu\n" +
            "OiAwOw0KICAgICAgICBwYWRkaW5nOiAwOw0KICAgICAgICB9DQogICAgICAgICNib2R5X2NvbnRl\n" +
            "bnQgew0KICAgICAgICBiYWNrZ3JvdW5kLWNvbG9yOiAjZmRmZGZkOw0KICAgICAgICB9DQoNCiAg\n" +
            "ICAgICAgI2JjX2lubmVyX3dyYXAgew0KICAgICAgICBwYWRkaW5nOiAzM3B4IDMzcHggMDsNCiAg\n" +
            "ICAgICAgfQ0KDQogICAgICAgICNib2R5X2NvbnRlbnRfaW5uZXIgew0KICAgICAgICBjb2xvcjog\n" +
            "IzYwNjA2MDsNCiAgICAgICAgZm9udC1mYW1pbHk6ICJIZWx2ZXRpY2EgTmV1ZSIsIEhlbHZldGlj\n" +
            "YSwgUm9ib3RvLCBBcmlhbCwgc2Fucy1zZXJpZjsNCiAgICAgICAgZm9udC1zaXplOiAxNHB4Ow0K\n" +
            "ICAgICAgICBsaW5lLWhlaWdodDogMTUwJTsNCiAgICAgICAgdGV4dC1hbGlnbjogbGVmdDsNCiAg\n" +
            "ICAgICAgfQ0KDQogICAgICAgICNib2R5X2NvbnRlbnRfaW5uZXIgcCB7DQogICAgICAgIG1hcmdp\n" +
            "bjogMCAwIDE2cHg7DQogICAgICAgIH0NCg0KICAgICAgICAjdGZfaW5uZXIgew0KICAgICAgICBw\n" +
            "YWRkaW5nOiAwOw0KICAgICAgICAtd2Via2l0LWJvcmRlci1yYWRpdXM6IDZweDsNCiAgICAgICAg\n" +
            "Ym9yZGVyLXJhZGl1czogNnB4Ow0KICAgICAgICB9DQoNCiAgICAgICAgI2NyZWRpdCB7DQogICAg\n" +
            "ICAgIHBhZGRpbmc6IDAgMzNweCA0OHB4IDMzcHg7DQogICAgICAgIC13ZWJraXQtYm9yZGVyLXJh\n" +
            "ZGl1czogNnB4Ow0KICAgICAgICBib3JkZXI6IDA7DQogICAgICAgIGNvbG9yOiAjNzM3MzczOw0K\n" +
            "ICAgICAgICBmb250LWZhbWlseTogIkhlbHZldGljYSBOZXVlIiwgSGVsdmV0aWNhLCBSb2JvdG8s\n" +
            "IEFyaWFsLCBzYW5zLXNlcmlmOw0KICAgICAgICBmb250LXNpemU6IDEycHg7DQogICAgICAgIGxp\n" +
            "bmUtaGVpZ2h0OiAxMjUlOw0KICAgICAgICB0ZXh0LWFsaWduOiBjZW50ZXI7DQogICAgICAgIH0N\n" +
            "Cg0KICAgICAgICAuZW1haWwtZm9vdGVyLXRleHQgew0KICAgICAgICBiYWNrZ3JvdW5kLWNvbG9y\n" +
            "OiAjZjlmN2Y0Ow0KICAgICAgICBwYWRkaW5nOiAxNXB4Ow0KICAgICAgICB0ZXh0LWFsaWduOiBs\n" +
            "ZWZ0Ow0KICAgICAgICB9DQoNCiAgICAgICAgLmVtYWlsLWZvb3Rlci10ZXh0IHAgew0KICAgICAg\n" +
            "ICBtYXJnaW46IDFlbSAwOw0KICAgICAgICB9DQoNCiAgICAgICAgI2xvY2staWNvbiB7DQogICAg\n" +
            "ICAgIGJvcmRlcjogbm9uZTsNCiAgICAgICAgZGlzcGxheTogaW5saW5lOw0KICAgICAgICBmb250\n" +
            "LXNpemU6IDE0cHg7DQogICAgICAgIGZvbnQtd2VpZ2h0OiBib2xkOw0KICAgICAgICBoZWlnaHQ6\n" +
            "IGF1dG87DQogICAgICAgIGxpbmUtaGVpZ2h0OiAxMDAlOw0KICAgICAgICBvdXRsaW5lOiBub25l\n" +
            "Ow0KICAgICAgICB0ZXh0LWRlY29yYXRpb246IG5vbmU7DQogICAgICAgIHRleHQtdHJhbnNmb3Jt\n" +
            "OiBjYXBpdGFsaXplOw0KICAgICAgICBtYXJnaW4tcmlnaHQ6IDNweDsNCiAgICAgICAgbWFyZ2lu\n" +
            "LWJvdHRvbTogLTJweDsNCiAgICAgICAgd2lkdGg6IDE1cHg7DQogICAgICAgIH0NCg0KICAgICAg\n" +
            "ICAjY29udGFjdF9saW5rIHsNCiAgICAgICAgY29sb3I6ICNCOTA1MDU7DQogICAgICAgIGZvbnQt\n" +
            "d2VpZ2h0OiBub3JtYWw7DQogICAgICAgIHRleHQtZGVjb3JhdGlvbjogdW5kZXJsaW5lOw0KICAg\n" +
            "ICAgICB9DQoNCiAgICAgICAgLmxpc3Rfd3JhcCB7DQogICAgICAgIHBhZGRpbmctbGVmdDogNDBw\n" +
            "eDsNCiAgICAgICAgbWFyZ2luOiAxNXB4IDA7DQogICAgICAgIH0NCg0KICAgICAgICAuY2xlYXIg\n" +
            "ew0KICAgICAgICBkaXNwbGF5OiBibG9jazsNCiAgICAgICAgY2xlYXI6IGJvdGg7DQogICAgICAg\n" +
            "IH0NCiAgICAgICAgI2Jib3JkZXIgew0KICAgICAgICBiYWNrZ3JvdW5kOiAjZjlmN2Y0Ow0KICAg\n" +
            "ICAgICBwYWRkaW5nOiAxMHB4Ow0KICAgICAgICBtYXJnaW4tYm90dG9tOiAyMHB4Ow0KICAgICAg\n" +
            "ICB9DQoNCiAgICAgICAgQG1lZGlhIG9ubHkgc2NyZWVuIGFuZCAobWF4LXdpZHRoOiA2MDBweCkg\n" +
            "ew0KICAgICAgICAjYmNfaW5uZXJfd3JhcCB7DQogICAgICAgIHBhZGRpbmctbGVmdDogMzBweCAh\n" +
            "aW1wb3J0YW50Ow0KICAgICAgICBwYWRkaW5nLXJpZ2h0OiAzMHB4ICFpbXBvcnRhbnQ7DQogICAg\n" +
            "ICAgIH0NCiAgICAgICAgLmxpc3Rfd3JhcCB7DQogICAgICAgIHBhZGRpbmctbGVmdDogMjBweCAh\n" +
            "aW1wb3J0YW50Ow0KICAgICAgICB9DQogICAgICAgIFtpZD0idGl0bGUtdGQiXSBoNCB7DQogICAg\n" +
            "ICAgIGZvbnQtc2l6ZTogMjBweCAhaW1wb3J0YW50Ow0KICAgICAgICB9DQogICAgICAgIFtpZD0i\n" +
            "bG9nby10ZCJdew0KICAgICAgICB3aWR0aDogMjAwcHggIWltcG9ydGFudDsNCiAgICAgICAgfQ0K\n" +
            "ICAgICAgICBbaWQ9ImxvZ28tdGQiXSBpbWcgew0KICAgICAgICB3aWR0aDogMTkwcHggIWltcG9y\n" +
            "dGFudDsNCiAgICAgICAgfQ0KICAgICAgICB9DQogICAgICAgIEBtZWRpYSBvbmx5IHNjcmVlbiBh\n" +
            "bmQgKG1heC13aWR0aDogNDAwcHgpIHsNCg0KICAgICAgICBbaWQ9InRpdGxlLXRkIl0gaDQgew0K\n" +
            "ICAgICAgICBmb250LXNpemU6IDE4cHggIWltcG9ydGFudDsNCiAgICAgICAgfQ0KICAgICAgICBb\n" +
            "aWQ9ImxvZ28tdGQiXXsNCiAgICAgICAgd2lkdGg6IDE5MHB4ICFpbXBvcnRhbnQ7DQogICAgICAg\n" +
            "IH0NCiAgICAgICAgW2lkPSJsb2dvLXRkIl0gaW1nIHsNCiAgICAgICAgd2lkdGg6IDE4M3B4ICFp\n" +
            "bXBvcnRhbnQ7DQogICAgICAgIH0NCiAgICAgICAgfQ0KICAgICAgICA8L3N0eWxlPg0KPC9oZWFk\n" +
            "Pg0KPGJvZHkgYmdjb2xvcj0iI2ZmZmZmZiIgdGV4dD0iIzAwMDAwMCIgc3R5bGU9Im1hcmdpbjog\n" +
            "MHB4O3BhZGRpbmc6IDBweDtmb250LWZhbWlseTogJ0hlbHZldGljYSBOZXVlJywgJ0hlbHZldGlj\n" +
            "YScsIEhlbHZldGljYSwgQXJpYWwsIHNhbnMtc2VyaWY7LXdlYmtpdC1mb250LXNtb290aGluZzog\n" +
            "YW50aWFsaWFzZWQ7LXdlYmtpdC10ZXh0LXNpemUtYWRqdXN0OiBub25lO2hlaWdodDogMTAwJTti\n" +
            "YWNrZ3JvdW5kLWNvbG9yOiAjRkZGRkZGO2NvbG9yOiAjMDAwMDAwO3dpZHRoOiAxMDAlIWltcG9y\n" +
            "dGFudDsiPg0KPHRhYmxlIGFsaWduPSJjZW50ZXIiIGJvcmRlcj0iMCIgY2VsbHBhZGRpbmc9IjAi\n" +
            "IGNlbGxzcGFjaW5nPSIwIiBoZWlnaHQ9IjEwMCUiIHdpZHRoPSIxMDAlIiBzdHlsZT0ibWFyZ2lu\n" +
            "OiAwO3BhZGRpbmc6IDA7Zm9udC1mYW1pbHk6ICdIZWx2ZXRpY2EgTmV1ZScsICdIZWx2ZXRpY2En\n" +
            "LCBIZWx2ZXRpY2EsIEFyaWFsLCBzYW5zLXNlcmlmOyI+DQo8dGJvZHkgc3R5bGU9Im1hcmdpbjog\n" +
            "MDtwYWRkaW5nOiAwO2ZvbnQtZmFtaWx5OiAnSGVsdmV0aWNhIE5ldWUnLCAnSGVsdmV0aWNhJywg\n" +
            "SGVsdmV0aWNhLCBBcmlhbCwgc2Fucy1zZXJpZjsiPg0KPHRyIHN0eWxlPSJtYXJnaW46IDA7cGFk\n" +
            "ZGluZzogMDtmb250LWZhbWlseTogJ0hlbHZldGljYSBOZXVlJywgJ0hlbHZldGljYScsIEhlbHZl\n" +
            "dGljYSwgQXJpYWwsIHNhbnMtc2VyaWY7Ij4NCjx0ZCBhbGlnbj0iY2VudGVyIiB2YWxpZ249InRv\n" +
            "cCIgY2xhc3M9ImNvbnRhaW5lciIgc3R5bGU9Im1hcmdpbjogMCBhdXRvIWltcG9ydGFudDtwYWRk\n" +
            "aW5nOiAwO2ZvbnQtZmFtaWx5OiAnSGVsdmV0aWNhIE5ldWUnLCAnSGVsdmV0aWNhJywgSGVsdmV0\n" +
            "aWNhLCBBcmlhbCwgc2Fucy1zZXJpZjtkaXNwbGF5OiBibG9jayFpbXBvcnRhbnQ7bWF4LXdpZHRo\n" +
            "OiA2MDBweCFpbXBvcnRhbnQ7Y2xlYXI6IGJvdGghaW1wb3J0YW50OyI+DQo8ZGl2IGNsYXNzPSJj\n" +
            "b250ZW50IiBzdHlsZT0ibWFyZ2luOiAwIGF1dG87cGFkZGluZzogMTVweDtmb250LWZhbWlseTog\n" +
            "J0hlbHZldGljYSBOZXVlJywgJ0hlbHZldGljYScsIEhlbHZldGljYSwgQXJpYWwsIHNhbnMtc2Vy\n" +
            "aWY7bWF4LXdpZHRoOiA2MDBweDtkaXNwbGF5OiBibG9jazsiPg0KPGRpdiBpZD0idGVtcGxhdGVf\n" +
            "aGVhZGVyX2ltYWdlIiBzdHlsZT0ibWFyZ2luOiAwO3BhZGRpbmc6IDA7Zm9udC1mYW1pbHk6ICdI\n" +
            "ZWx2ZXRpY2EgTmV1ZScsICdIZWx2ZXRpY2EnLCBIZWx2ZXRpY2EsIEFyaWFsLCBzYW5zLXNlcmlm\n" +
            "OyI+DQo8L2Rpdj4NCjx0YWJsZSBib3JkZXI9IjAiIGNlbGxwYWRkaW5nPSIwIiBjZWxsc3BhY2lu\n" +
            "Zz0iMCIgd2lkdGg9IjEwMCUiIGlkPSJ0ZW1wbGF0ZV9jb250YWluZXIiIHN0eWxlPSJtYXJnaW46\n" +
            "IDA7cGFkZGluZzogMDtmb250LWZhbWlseTogJ0hlbHZldGljYSBOZXVlJywgJ0hlbHZldGljYScs\n" +
            "IEhlbHZldGljYSwgQXJpYWwsIHNhbnMtc2VyaWY7d2lkdGg6IDEwMCU7YmFja2dyb3VuZC1jb2xv\n" +
            "cjogI2ZkZmRmZDtib3JkZXI6IDFweCBzb2xpZCAjZGNkY2RjO2JveC1zaGFkb3c6IDAgMXB4IDRw\n" +
            "eCByZ2JhKDAsMCwwLDAuMSkgIWltcG9ydGFudDtib3JkZXItcmFkaXVzOiAzcHggIWltcG9ydGFu\n" +
            "dDsiPg0KPHRib2R5IHN0eWxlPSJtYXJnaW46IDA7cGFkZGluZzogMDtmb250LWZhbWlseTogJ0hl\n" +
            "bHZldGljYSBOZXVlJywgJ0hlbHZldGljYScsIEhlbHZldGljYSwgQXJpYWwsIHNhbnMtc2VyaWY7\n" +
            "Ij4NCjx0ciBzdHlsZT0ibWFyZ2luOiAwO3BhZGRpbmc6IDA7Zm9udC1mYW1pbHk6ICdIZWx2ZXRp\n" +
            "Y2EgTmV1ZScsICdIZWx2ZXRpY2EnLCBIZWx2ZXRpY2EsIEFyaWFsLCBzYW5zLXNlcmlmOyI+DQo8\n" +
            "dGQgYWxpZ249ImNlbnRlciIgdmFsaWduPSJ0b3AiIHN0eWxlPSJtYXJnaW46IDA7cGFkZGluZzog\n" +
            "MDtmb250LWZhbWlseTogJ0hlbHZldGljYSBOZXVlJywgJ0hlbHZldGljYScsIEhlbHZldGljYSwg\n" +
            "QXJpYWwsIHNhbnMtc2VyaWY7Ij4NCjwhLS0gSGVhZGVyIC0tPg0KPHRhYmxlIGJvcmRlcj0iMCIg\n" +
            "Y2VsbHBhZGRpbmc9IjAiIGNlbGxzcGFjaW5nPSIwIiB3aWR0aD0iMTAwJSIgaWQ9InRlbXBsYXRl\n" +
            "X2hlYWRlciIgc3R5bGU9Im1hcmdpbjogMDtwYWRkaW5nOiAwO2ZvbnQtZmFtaWx5OiAnSGVsdmV0\n" +
            "aWNhIE5ldWUnLCBIZWx2ZXRpY2EsIFJvYm90bywgQXJpYWwsIHNhbnMtc2VyaWY7d2lkdGg6IDEw\n" +
            "MCU7YmFja2dyb3VuZDogdXJsKGh0dHBzOi8vd3d3LmVwcml2by5jb20vd3AtY29udGVudC90aGVt\n" +
            "ZXMvUHJvZnlDaGlsZC9pbWFnZXMvYmFubmVyX2Vwcml2by5qcGcpIG5vLXJlcGVhdCBjZW50ZXIg\n" +
            "Y2VudGVyICMyODI4Mjg7O2NvbG9yOiAjZmZmZmZmO2JvcmRlci1ib3R0b206IDA7Zm9udC13ZWln\n" +
            "aHQ6IGJvbGQ7bGluZS1oZWlnaHQ6IDEwMCU7dmVydGljYWwtYWxpZ246IG1pZGRsZTtib3JkZXIt\n" +
            "cmFkaXVzOiAzcHggM3B4IDAgMCAhaW1wb3J0YW50OyI+DQo8dGJvZHkgc3R5bGU9Im1hcmdpbjog\n" +
            "MDtwYWRkaW5nOiAwO2ZvbnQtZmFtaWx5OiAnSGVsdmV0aWNhIE5ldWUnLCAnSGVsdmV0aWNhJywg\n" +
            "SGVsdmV0aWNhLCBBcmlhbCwgc2Fucy1zZXJpZjsiPg0KPHRyIHN0eWxlPSJtYXJnaW46IDA7cGFk\n" +
            "ZGluZzogMDtmb250LWZhbWlseTogJ0hlbHZldGljYSBOZXVlJywgJ0hlbHZldGljYScsIEhlbHZl\n" +
            "dGljYSwgQXJpYWwsIHNhbnMtc2VyaWY7Ij4NCjx0ZCBpZD0iaGVhZGVyX3dyYXBwZXIiIHN0eWxl\n" +
            "PSJtYXJnaW46IDA7cGFkZGluZzogMzZweCAzM3B4O2ZvbnQtZmFtaWx5OiAnSGVsdmV0aWNhIE5l\n" +
            "dWUnLCAnSGVsdmV0aWNhJywgSGVsdmV0aWNhLCBBcmlhbCwgc2Fucy1zZXJpZjtkaXNwbGF5OiBi\n" +
            "bG9jazsiPg0KPHRhYmxlIGJvcmRlcj0iMCIgY2VsbHBhZGRpbmc9IjAiIGNlbGxzcGFjaW5nPSIw\n" +
            "IiB3aWR0aD0iMTAwJSIgaWQ9InRlbXBsYXRlX2hlYWRlcl9jdXN0b20iIHN0eWxlPSJtYXJnaW46\n" +
            "IDA7cGFkZGluZzogMDtmb250LWZhbWlseTogJ0hlbHZldGljYSBOZXVlJywgJ0hlbHZldGljYScs\n" +
            "IEhlbHZldGljYSwgQXJpYWwsIHNhbnMtc2VyaWY7d2lkdGg6IDEwMCU7Ij4NCjx0Ym9keSBzdHls\n" +
            "ZT0ibWFyZ2luOiAwO3BhZGRpbmc6IDA7Zm9udC1mYW1pbHk6ICdIZWx2ZXRpY2EgTmV1ZScsICdI\n" +
            "ZWx2ZXRpY2EnLCBIZWx2ZXRpY2EsIEFyaWFsLCBzYW5zLXNlcmlmOyI+DQo8dHIgc3R5bGU9Im1h\n" +
            "cmdpbjogMDtwYWRkaW5nOiAwO2ZvbnQtZmFtaWx5OiAnSGVsdmV0aWNhIE5ldWUnLCAnSGVsdmV0\n" +
            "aWNhJywgSGVsdmV0aWNhLCBBcmlhbCwgc2Fucy1zZXJpZjsiPg0KPHRkIGlkPSJsb2dvLXRkIiBz\n" +
            "dHlsZT0ibWFyZ2luOiAwO3BhZGRpbmc6IDA7Zm9udC1mYW1pbHk6ICdIZWx2ZXRpY2EgTmV1ZScs\n" +
            "ICdIZWx2ZXRpY2EnLCBIZWx2ZXRpY2EsIEFyaWFsLCBzYW5zLXNlcmlmO3dpZHRoOiAyMTBweDsi\n" +
            "Pg0KPGEgaHJlZj0iaHR0cHM6Ly93d3cuZXByaXZvLmNvbS8iIHN0eWxlPSJtYXJnaW46IDA7cGFk\n" +
            "ZGluZzogMDtmb250LWZhbWlseTogJ0hlbHZldGljYSBOZXVlJywgJ0hlbHZldGljYScsIEhlbHZl\n" +
            "dGljYSwgQXJpYWwsIHNhbnMtc2VyaWY7Y29sb3I6ICM1NTdkYTE7Zm9udC13ZWlnaHQ6IG5vcm1h\n" +
            "bDt0ZXh0LWRlY29yYXRpb246IHVuZGVybGluZTsiPjxpbWcgc3JjPSJodHRwczovL3d3dy5lcHJp\n" +
            "dm8uY29tL3dwLWNvbnRlbnQvdXBsb2Fkcy8yMDE3LzAxL2Vwcml2by1maW5hbC10ZXN0cy0xLWUx\n" +
            "NDgzNDczNjAxNDQxLnBuZyIgYWx0PSJFUFJJVk8iIHRpdGxlPSJFUFJJVk8iIHdpZHRoPSIyMDAi\n" +
            "IGhlaWdodD0iNTUiIHN0eWxlPSJtYXJnaW46IDA7cGFkZGluZzogMDtmb250LWZhbWlseTogJ0hl\n" +
            "bHZldGljYSBOZXVlJywgJ0hlbHZldGljYScsIEhlbHZldGljYSwgQXJpYWwsIHNhbnMtc2VyaWY7\n" +
            "bWF4LXdpZHRoOiAxMDAlO2JvcmRlcjogbm9uZTtkaXNwbGF5OiBpbmxpbmU7Zm9udC1zaXplOiAx\n" +
            "NHB4O2ZvbnQtd2VpZ2h0OiBib2xkO2hlaWdodDogYXV0bztsaW5lLWhlaWdodDogMTAwJTtvdXRs\n" +
            "aW5lOiBub25lO3RleHQtZGVjb3JhdGlvbjogbm9uZTt0ZXh0LXRyYW5zZm9ybTogY2FwaXRhbGl6\n" +
            "ZTsiPjwvYT4NCjwvdGQ+DQo8dGQgaWQ9InRpdGxlLXRkIiBzdHlsZT0ibWFyZ2luOiAwO3BhZGRp\n" +
            "bmc6IDA7Zm9udC1mYW1pbHk6ICdIZWx2ZXRpY2EgTmV1ZScsICdIZWx2ZXRpY2EnLCBIZWx2ZXRp\n" +
            "Y2EsIEFyaWFsLCBzYW5zLXNlcmlmOyB0ZXh0LWFsaWduOiByaWdodDsiPg0KPGg0IHN0eWxlPSJm\n" +
            "b250LXNpemU6IDI1cHg7Zm9udC13ZWlnaHQ6IG5vcm1hbDttYXJnaW46IDAgMCA0cHg7bGluZS1o\n" +
            "ZWlnaHQ6IDEiPkVtYWlsIFByaXZhY3kgTWFkZSBFYXN5LjwvaDQ+DQo8cCBzdHlsZT0iZm9udC1z\n" +
            "aXplOiAxMXB4O2ZvbnQtd2VpZ2h0OiBub3JtYWw7bWFyZ2luOiAwO3BhZGRpbmc6IDA7Ij5QaHlz\n" +
            "aWNhbGx5ICZhbXA7IERpZ2l0YWxseSBTZWN1cmVk4oSiLiBTZW5kZXIgQ29udHJvbGxlZOKEoi48\n" +
            "L3A+DQo8L3RkPg0KPC90cj4NCjwvdGJvZHk+DQo8L3RhYmxlPg0KPC90ZD4NCjwvdHI+DQo8L3Ri\n" +
            "b2R5Pg0KPC90YWJsZT4NCjwhLS0gRW5kIEhlYWRlciAtLT48L3RkPg0KPC90cj4NCjx0ciBzdHls\n" +
            "ZT0ibWFyZ2luOiAwO3BhZGRpbmc6IDA7Zm9udC1mYW1pbHk6ICdIZWx2ZXRpY2EgTmV1ZScsICdI\n" +
            "ZWx2ZXRpY2EnLCBIZWx2ZXRpY2EsIEFyaWFsLCBzYW5zLXNlcmlmOyI+DQo8dGQgYWxpZ249ImNl\n" +
            "bnRlciIgdmFsaWduPSJ0b3AiIHN0eWxlPSJtYXJnaW46IDA7cGFkZGluZzogMDtmb250LWZhbWls\n" +
            "eTogJ0hlbHZldGljYSBOZXVlJywgJ0hlbHZldGljYScsIEhlbHZldGljYSwgQXJpYWwsIHNhbnMt\n" +
            "c2VyaWY7Ij4NCjwhLS0gQm9keSAtLT4NCjx0YWJsZSBib3JkZXI9IjAiIGNlbGxwYWRkaW5nPSIw\n" +
            "IiBjZWxsc3BhY2luZz0iMCIgd2lkdGg9IjEwMCUiIGlkPSJ0ZW1wbGF0ZV9ib2R5IiBzdHlsZT0i\n" +
            "bWFyZ2luOiAwO3BhZGRpbmc6IDA7Zm9udC1mYW1pbHk6ICdIZWx2ZXRpY2EgTmV1ZScsICdIZWx2\n" +
            "ZXRpY2EnLCBIZWx2ZXRpY2EsIEFyaWFsLCBzYW5zLXNlcmlmO3dpZHRoOiAxMDAlOyI+DQo8dGJv\n" +
            "ZHkgc3R5bGU9Im1hcmdpbjogMDtwYWRkaW5nOiAwO2ZvbnQtZmFtaWx5OiAnSGVsdmV0aWNhIE5l\n" +
            "dWUnLCAnSGVsdmV0aWNhJywgSGVsdmV0aWNhLCBBcmlhbCwgc2Fucy1zZXJpZjsiPg0KPHRyIHN0\n" +
            "eWxlPSJtYXJnaW46IDA7cGFkZGluZzogMDtmb250LWZhbWlseTogJ0hlbHZldGljYSBOZXVlJywg\n" +
            "J0hlbHZldGljYScsIEhlbHZldGljYSwgQXJpYWwsIHNhbnMtc2VyaWY7Ij4NCjx0ZCB2YWxpZ249\n" +
            "InRvcCIgaWQ9ImJvZHlfY29udGVudCIgc3R5bGU9Im1hcmdpbjogMDtwYWRkaW5nOiAwO2ZvbnQt\n" +
            "ZmFtaWx5OiAnSGVsdmV0aWNhIE5ldWUnLCAnSGVsdmV0aWNhJywgSGVsdmV0aWNhLCBBcmlhbCwg\n" +
            "c2Fucy1zZXJpZjtiYWNrZ3JvdW5kLWNvbG9yOiAjZmRmZGZkOyI+DQo8IS0tIENvbnRlbnQgLS0+\n" +
            "DQo8dGFibGUgYm9yZGVyPSIwIiBjZWxscGFkZGluZz0iMjAiIGNlbGxzcGFjaW5nPSIwIiB3aWR0\n" +
            "aD0iMTAwJSIgc3R5bGU9Im1hcmdpbjogMDtwYWRkaW5nOiAwO2ZvbnQtZmFtaWx5OiAnSGVsdmV0\n" +
            "aWNhIE5ldWUnLCAnSGVsdmV0aWNhJywgSGVsdmV0aWNhLCBBcmlhbCwgc2Fucy1zZXJpZjt3aWR0\n" +
            "aDogMTAwJTsiPg0KPHRib2R5IHN0eWxlPSJtYXJnaW46IDA7cGFkZGluZzogMDtmb250LWZhbWls\n" +
            "eTogJ0hlbHZldGljYSBOZXVlJywgJ0hlbHZldGljYScsIEhlbHZldGljYSwgQXJpYWwsIHNhbnMt\n" +
            "c2VyaWY7Ij4NCjx0ciBzdHlsZT0ibWFyZ2luOiAwO3BhZGRpbmc6IDA7Zm9udC1mYW1pbHk6ICdI\n" +
            "ZWx2ZXRpY2EgTmV1ZScsICdIZWx2ZXRpY2EnLCBIZWx2ZXRpY2EsIEFyaWFsLCBzYW5zLXNlcmlm\n" +
            "OyI+DQo8dGQgdmFsaWduPSJ0b3AiIGlkPSJiY19pbm5lcl93cmFwIiBzdHlsZT0ibWFyZ2luOiAw\n" +
            "O3BhZGRpbmc6IDMzcHggMzNweCAwO2ZvbnQtZmFtaWx5OiAnSGVsdmV0aWNhIE5ldWUnLCAnSGVs\n" +
            "dmV0aWNhJywgSGVsdmV0aWNhLCBBcmlhbCwgc2Fucy1zZXJpZjsiPg0KPGRpdiBpZD0iYm9keV9j\n" +
            "b250ZW50X2lubmVyIiBzdHlsZT0ibWFyZ2luOiAwO3BhZGRpbmc6IDA7Zm9udC1mYW1pbHk6ICdI\n" +
            "ZWx2ZXRpY2EgTmV1ZScsIEhlbHZldGljYSwgUm9ib3RvLCBBcmlhbCwgc2Fucy1zZXJpZjtjb2xv\n" +
            "cjogIzYwNjA2MDtmb250LXNpemU6IDE0cHg7bGluZS1oZWlnaHQ6IDE1MCU7dGV4dC1hbGlnbjog\n" +
            "bGVmdDsiPg0KPHAgc3R5bGU9Im1hcmdpbjogMCAwIDEwcHg7cGFkZGluZzogMDtmb250LWZhbWls\n" +
            "eTogJ0hlbHZldGljYSBOZXVlJywgJ0hlbHZldGljYScsIEhlbHZldGljYSwgQXJpYWwsIHNhbnMt\n" +
            "c2VyaWY7Ij4NCkhpLDwvcD4NCjxwIHN0eWxlPSJtYXJnaW46IDAgMCAxNnB4O3BhZGRpbmc6IDA7\n" +
            "Zm9udC1mYW1pbHk6ICdIZWx2ZXRpY2EgTmV1ZScsICdIZWx2ZXRpY2EnLCBIZWx2ZXRpY2EsIEFy\n" +
            "aWFsLCBzYW5zLXNlcmlmOyI+DQpUaGlzIGlzIGEgY29uZmlkZW50aWFsIGVtYWlsIHdpdGggcHJp\n" +
            "dmFjeSBwcm90ZWN0aW9ucywgcG93ZXJlZCBieSBFcHJpdm8uIFRvIHJlYWQgdGhpcyBtZXNzYWdl\n" +
            "LCB5b3Ugd2lsbCBuZWVkIHRvIGhhdmUgdGhlIEVwcml2byBhcHAgaW5zdGFsbGVkIG9uIHlvdXIg\n" +
            "ZGV2aWNlIChzZWUgaHR0cHM6Ly93d3cuZXByaXZvLmNvbS9kb3dubG9hZC8pLiBPbmNlIHRoZSBh\n" +
            "cHAgaXMgc2V0dXAsIHlvdSBjYW4gZWl0aGVyOjwvcD4NCjx1bCBjbGFzcz0ibGlzdF93cmFwIiBz\n" +
            "dHlsZT0ibWFyZ2luOiAxNXB4IDA7cGFkZGluZzogMDtmb250LWZhbWlseTogJ0hlbHZldGljYSBO\n" +
            "ZXVlJywgJ0hlbHZldGljYScsIEhlbHZldGljYSwgQXJpYWwsIHNhbnMtc2VyaWY7cGFkZGluZy1s\n" +
            "ZWZ0OiA0MHB4OyI+DQo8bGkgc3R5bGU9Im1hcmdpbjogMCAwIDVweDtwYWRkaW5nOiAwO2ZvbnQt\n" +
            "ZmFtaWx5OiAnSGVsdmV0aWNhIE5ldWUnLCAnSGVsdmV0aWNhJywgSGVsdmV0aWNhLCBBcmlhbCwg\n" +
            "c2Fucy1zZXJpZjsiPg0KZG91YmxlLWNsaWNrL3RhcCB0aGUgYXR0YWNobWVudCBhbmQgb3BlbiB3\n" +
            "aXRoIHRoZSBFcHJpdm8gYXBwLCA8YnI+DQpPUjxicj4NCjwvbGk+PGxpIHN0eWxlPSJtYXJnaW46\n" +
            "IDAgMCA1cHg7cGFkZGluZzogMDtmb250LWZhbWlseTogJ0hlbHZldGljYSBOZXVlJywgJ0hlbHZl\n" +
            "dGljYScsIEhlbHZldGljYSwgQXJpYWwsIHNhbnMtc2VyaWY7Ij4NCnZpZXcgdGhlIHByaXZhdGUg\n" +
            "ZW1haWwgZGlyZWN0bHkgaW4gdGhlIGFwcCAocmVjb21tZW5kZWQpLjwvbGk+PC91bD4NCjxwIHN0\n" +
            "eWxlPSJtYXJnaW46IDAgMCAxNnB4O3BhZGRpbmc6IDA7Zm9udC1mYW1pbHk6ICdIZWx2ZXRpY2Eg\n" +
            "TmV1ZScsICdIZWx2ZXRpY2EnLCBIZWx2ZXRpY2EsIEFyaWFsLCBzYW5zLXNlcmlmOyI+DQo8c3Ry\n" +
            "b25nPkltcG9ydGFudDogPC9zdHJvbmc+UGxlYXNlIGRvIG5vdCBtb3ZlIG9yIGRlbGV0ZSB0aGlz\n" +
            "IGVtYWlsIGRpcmVjdGx5IGluIHlvdXIgdGhpcmQtcGFydHkgZW1haWwgcHJvZ3JhbSBvciB3ZWIg\n" +
            "bWFpbC4gWW91IGNhbiBtYW5hZ2UgcHJpdmF0ZSBlbWFpbHMgdXNpbmcgdGhlIEVwcml2byBhcHAg\n" +
            "aW5zdGVhZC48L3A+DQo8L2Rpdj4NCjwvdGQ+DQo8L3RyPg0KPC90Ym9keT4NCjwvdGFibGU+DQo8\n" +
            "IS0tIEVuZCBDb250ZW50IC0tPjwvdGQ+DQo8L3RyPg0KPC90Ym9keT4NCjwvdGFibGU+DQo8IS0t\n" +
            "IEVuZCBCb2R5IC0tPjwvdGQ+DQo8L3RyPg0KPHRyIHN0eWxlPSJtYXJnaW46IDA7cGFkZGluZzog\n" +
            "MDtmb250LWZhbWlseTogJ0hlbHZldGljYSBOZXVlJywgJ0hlbHZldGljYScsIEhlbHZldGljYSwg\n" +
            "QXJpYWwsIHNhbnMtc2VyaWY7Ij4NCjx0ZCBhbGlnbj0iY2VudGVyIiB2YWxpZ249InRvcCIgc3R5\n" +
            "bGU9Im1hcmdpbjogMDtwYWRkaW5nOiAwO2ZvbnQtZmFtaWx5OiAnSGVsdmV0aWNhIE5ldWUnLCAn\n" +
            "SGVsdmV0aWNhJywgSGVsdmV0aWNhLCBBcmlhbCwgc2Fucy1zZXJpZjsiPg0KPCEtLSBGb290ZXIg\n" +
            "LS0+DQo8dGFibGUgYm9yZGVyPSIwIiBjZWxscGFkZGluZz0iMTAiIGNlbGxzcGFjaW5nPSIwIiB3\n" +
            "aWR0aD0iNjAwIiBpZD0idGVtcGxhdGVfZm9vdGVyIiBzdHlsZT0id2lkdGg6IDEwMCU7Ij4NCjx0\n" +
            "Ym9keT4NCjx0cj4NCjx0ZCB2YWxpZ249InRvcCIgc3R5bGU9InBhZGRpbmc6IDA7IGJvcmRlci1y\n" +
            "YWRpdXM6IDZweDsiPg0KPHRhYmxlIGJvcmRlcj0iMCIgY2VsbHBhZGRpbmc9IjEwIiBjZWxsc3Bh\n" +
            "Y2luZz0iMCIgd2lkdGg9IjEwMCUiIHN0eWxlPSJ3aWR0aDogMTAwJTsiPg0KPHRib2R5Pg0KPHRy\n" +
            "Pg0KPHRkIGNvbHNwYW49IjIiIHZhbGlnbj0ibWlkZGxlIiBpZD0iY3JlZGl0IiBzdHlsZT0iYm9y\n" +
            "ZGVyOiAwOyBjb2xvcjogIzczNzM3MzsgZm9udC1mYW1pbHk6ICZxdW90O0hlbHZldGljYSBOZXVl\n" +
            "JnF1b3Q7LCBIZWx2ZXRpY2EsIFJvYm90bywgQXJpYWwsIHNhbnMtc2VyaWY7IGZvbnQtc2l6ZTog\n" +
            "MTJweDsgbGluZS1oZWlnaHQ6IDEyNSU7IHRleHQtYWxpZ246IGNlbnRlcjsgcGFkZGluZzogMDsg\n" +
            "Ym9yZGVyLXJhZGl1czogNnB4OyI+DQo8ZGl2IGNsYXNzPSJlbWFpbC1mb290ZXItdGV4dCIgc3R5\n" +
            "bGU9Im1hcmdpbjogMDtwYWRkaW5nOiAxNXB4O2ZvbnQtZmFtaWx5OiAnSGVsdmV0aWNhIE5ldWUn\n" +
            "LCAnSGVsdmV0aWNhJywgSGVsdmV0aWNhLCBBcmlhbCwgc2Fucy1zZXJpZjtiYWNrZ3JvdW5kLWNv\n" +
            "bG9yOiAjZjlmN2Y0O3RleHQtYWxpZ246IGxlZnQ7Ij4NCjxwIGNsYXNzPSJmb290ZXItdGl0bGUi\n" +
            "IHN0eWxlPSJtYXJnaW46IDFlbSAwO3BhZGRpbmc6IDA7Zm9udC1mYW1pbHk6ICdIZWx2ZXRpY2Eg\n" +
            "TmV1ZScsICdIZWx2ZXRpY2EnLCBIZWx2ZXRpY2EsIEFyaWFsLCBzYW5zLXNlcmlmOyI+DQo8aW1n\n" +
            "IHNyYz0iaHR0cHM6Ly93d3cuZXByaXZvLmNvbS93cC1jb250ZW50L3VwbG9hZHMvMjAxNy8xMi9s\n" +
            "b2NraWNvbi5wbmciIGFsdD0iaWNvbi1sb2NrIiBpZD0ibG9jay1pY29uIiBzdHlsZT0ibWFyZ2lu\n" +
            "OiAwO3BhZGRpbmc6IDA7Zm9udC1mYW1pbHk6ICdIZWx2ZXRpY2EgTmV1ZScsICdIZWx2ZXRpY2En\n" +
            "LCBIZWx2ZXRpY2EsIEFyaWFsLCBzYW5zLXNlcmlmO21heC13aWR0aDogMTAwJTtib3JkZXI6IG5v\n" +
            "bmU7ZGlzcGxheTogaW5saW5lO2ZvbnQtc2l6ZTogMTRweDtmb250LXdlaWdodDogYm9sZDtoZWln\n" +
            "aHQ6IGF1dG87bGluZS1oZWlnaHQ6IDEwMCU7b3V0bGluZTogbm9uZTt0ZXh0LWRlY29yYXRpb246\n" +
            "IG5vbmU7dGV4dC10cmFuc2Zvcm06IGNhcGl0YWxpemU7bWFyZ2luLXJpZ2h0OiAzcHg7bWFyZ2lu\n" +
            "LWJvdHRvbTogLTJweDt3aWR0aDogMTVweDsiIHdpZHRoPSIxNSI+DQo8c3Ryb25nIHN0eWxlPSJt\n" +
            "YXJnaW46IDA7cGFkZGluZzogMDtmb250LWZhbWlseTogJ0hlbHZldGljYSBOZXVlJywgJ0hlbHZl\n" +
            "dGljYScsIEhlbHZldGljYSwgQXJpYWwsIHNhbnMtc2VyaWY7Ij4NClRoZSBzZW5kZXIgaGFzIHJl\n" +
            "cXVlc3RlZCB0byByZW1haW4gY29uZmlkZW50aWFsIGluIHRoaXJkLXBhcnR5IGVtYWlsIGNsaWVu\n" +
            "dHMsIHdlYm1haWwgYW5kIGNsb3VkLiBUaGlzIGVtYWlsIGFuZCBzZW5kZXIgY2FuIGJlIGhvd2V2\n" +
            "ZXIgdmlld2VkIGluIHRoZSBFcHJpdm8gYXBwLCB3aGljaCB3aWxsIGF1dG9tYXRpY2FsbHkgdmVy\n" +
            "aWZ5IHRoZSBzZW5kZXIgYW5kIG1lc3NhZ2UgYXV0aGVudGljaXR5Ljwvc3Ryb25nPjwvcD4NCjxw\n" +
            "IHN0eWxlPSJtYXJnaW46IDFlbSAwO3BhZGRpbmc6IDA7Zm9udC1mYW1pbHk6ICdIZWx2ZXRpY2Eg\n" +
            "TmV1ZScsICdIZWx2ZXRpY2EnLCBIZWx2ZXRpY2EsIEFyaWFsLCBzYW5zLXNlcmlmOyI+DQo8c3Ry\n" +
            "b25nIHN0eWxlPSJtYXJnaW46IDA7cGFkZGluZzogMDtmb250LWZhbWlseTogJ0hlbHZldGljYSBO\n" +
            "ZXVlJywgJ0hlbHZldGljYScsIEhlbHZldGljYSwgQXJpYWwsIHNhbnMtc2VyaWY7Ij5Ob3RlOjwv\n" +
            "c3Ryb25nPiBUbyByZXNwb25kIHByaXZhdGVseSwgcGxlYXNlIHVzZSB0aGUgRXByaXZvIGFwcC4g\n" +
            "SWYgeW91IHJlcGx5IHVzaW5nIHdlYm1haWwgb3IgYSB0aGlyZC1wYXJ0eSBlbWFpbCBwcm9ncmFt\n" +
            "LCB5b3VyIG1lc3NhZ2Ugd2lsbCBub3QgcmVtYWluDQogcHJpdmF0ZS48L3A+DQo8cCBzdHlsZT0i\n" +
            "bWFyZ2luOiAxZW0gMDtwYWRkaW5nOiAwO2ZvbnQtZmFtaWx5OiAnSGVsdmV0aWNhIE5ldWUnLCAn\n" +
            "SGVsdmV0aWNhJywgSGVsdmV0aWNhLCBBcmlhbCwgc2Fucy1zZXJpZjsiPg0KVG8gY29udGFjdCBj\n" +
            "dXN0b21lciBzdXBwb3J0IHBsZWFzZSBzZW5kIGFuIGVtYWlsIHRvIDxhIGhyZWY9Im1haWx0bzpz\n" +
            "dXBwb3J0QGVwcml2by5jb20iPg0Kc3VwcG9ydEBlcHJpdm8uY29tPC9hPiwgb3IgdmlzaXQgPGEg\n" +
            "aHJlZj0iaHR0cHM6Ly93d3cuZXByaXZvLmNvbS9jb250YWN0LyI+aHR0cHM6Ly93d3cuZXByaXZv\n" +
            "LmNvbS9jb250YWN0Ly48L2E+DQo8L3A+DQo8cCBzdHlsZT0ibWFyZ2luOiAxZW0gMDtwYWRkaW5n\n" +
            "OiAwO2ZvbnQtZmFtaWx5OiAnSGVsdmV0aWNhIE5ldWUnLCAnSGVsdmV0aWNhJywgSGVsdmV0aWNh\n" +
            "LCBBcmlhbCwgc2Fucy1zZXJpZjsiPg0KZXByaXZvLmNvbSB8IMKpIDIwMTgtMjAxOSBFUFJJVk8u\n" +
            "IEFsbCByaWdodHMgcmVzZXJ2ZWQuIDwvcD4NCjwvZGl2Pg0KPC90ZD4NCjwvdHI+DQo8L3Rib2R5\n" +
            "Pg0KPC90YWJsZT4NCjwvdGQ+DQo8L3RyPg0KPC90Ym9keT4NCjwvdGFibGU+DQo8IS0tIEVuZCBG\n" +
            "b290ZXIgLS0+PC90ZD4NCjwvdHI+DQo8L3Rib2R5Pg0KPC90YWJsZT4NCjwvZGl2Pg0KPC90ZD4N\n" +
            "CjwvdHI+DQo8L3Rib2R5Pg0KPC90YWJsZT4NCjwvYm9keT4NCjwvaHRtbD4NCg==\n" +
            "\n" +
            "--_000_HE1PR04MB3002D5E2862DF765D5FC18EAAEA40HE1PR04MB3002eurp_--\n" +
            "\n" +
            "--_004_HE1PR04MB3002D5E2862DF765D5FC18EAAEA40HE1PR04MB3002eurp_\n" +
            "Content-Type: application/octet-stream; name=\"private.eprivo\"\n" +
            "Content-Description: private.eprivo\n" +
            "Content-Disposition: attachment; filename=\"private.eprivo\"; size=1657;\n" +
            "\tcreation-date=\"Fri, 23 Aug 2019 09:26:16 GMT\";\n" +
            "\tmodification-date=\"Fri, 23 Aug 2019 09:26:16 GMT\"\n" +
            "Content-ID: <94AF29D646EC114199921BA39214224A@eurprd04.prod.outlook.com>\n" +
            "Content-Transfer-Encoding: base64\n" +
            "\n" +
            "KipFUFJJVk8qKjExOS0tLS0tLS17ImMiOlt7Imxlbmd0aCI6NzMwLCJ0eXBlIjoidGV4dCJ9LHsi\n" +
            "bGVuZ3RoIjo3ODgsIm5hbWUiOiJtZXNzYWdlLTE1NjY1NTIzNjE2NjctOTE2OTMtMS0yLmVwcml2\n" +
            "byIsInR5cGUiOiJkYXRhIn1dLCJ2IjoxfURhdGU6IEZyaSwgMjMgQXVnIDIwMTkgMTI6MjY6MTUg\n" +
            "KzAzMDANCkZyb206IFN6YWJvbGNzIEJlY3plIDxiZWN6ZXN6QG91dGxvb2suY29tPg0KTWVzc2Fn\n" +
            "ZS1JRDogPDE1NjY1NTIzNjE2NjctOTE2OTMtQS0xLTJAZXByaXZvLmNvbT4NClgtRXByaXZvLUNh\n" +
            "cnJpZXItSUQ6IEENClgtRXByaXZvLVNlbnRNZXNzYWdlOiAwDQpYLUVwcml2by1UaHJlYWQtSWQ6\n" +
            "IE1UVTJOalUxTWpNMk1UWTJOeTQ1TVRZNU13PT0NClgtRXByaXZvLVNjaGVtZTogU1NQS0VTS1AN\n" +
            "ClgtRXByaXZvLU1hYzogDQogZUQxQ0QwL252V2VFWVZlRC9wYnRSTyt2Um9WdHpCNUFlNXlEY2hB\n" +
            "b1ZsVU51NXlvUGc4YjlBazVNMGJOL0pvOEp0dmw3UStldjJwc0Z1QjA4RXptOEF0MFcxVitJeGJU\n" +
            "TUhFaXVrRXVKczRLWGdJQWRlcDlKRmdiaEpQeUR2VTk0NDBLdFoxRUppdHcrYXRrMEpPcTBPNjZr\n" +
            "MEM4L2pDOE1YWlRaeWtuOTUvSy9GNHN1cGRKTmswdndxYUJwWDRBT1daOGQxTllybVJkWUtuOVIx\n" +
            "OGFnK3l1OXN6Vm1NaUtMSEp0UDRRL0FxSTkyQjZkOXJjSGdJeW9paXZNTDRHSU5sdEJMVm91U1VU\n" +
            "d3p2SUFIeG5BZjdyUGxWUEMwcnU3czJmRTJucEJrSmhGU0tVbVlwRVNaQVlkDQpYLUVwcml2by1J\n" +
            "bmRleDogMUk4SUNpNUUzR0FQUTkxeHBsRXBLSlFTDQpYLUVwcml2by1Ub2tlbjogMTU2NjU1MjM2\n" +
            "MTY2Ny45MTY5Mw0KWC1FcHJpdm8tRmlkOiAxLTINClgtRXByaXZvLUhhcy1TbXM6IDANCk1JTUUt\n" +
            "VmVyc2lvbjogMS4wDQq/qGZv/grlKhLs16gVbO57/QUPGefhppCihQdJqiAqD13lSCt5xvYm2By0\n" +
            "7wvRTbSje9Lbuhp2FOEn+wDnNjPlNlIjwgkY3ND3IRy8BHc1Hep5jwvxKthYd28h499fzC9ATSJX\n" +
            "L7Tcvc9VrvZzLR8U5NLTn5reKoFfHZTPJzwc3PHqJULR2laWTC6EgwUCoWDzOnfg+gclLetHrFST\n" +
            "uyjpY/GXen9Dz1Hkkwg+Q7LdPtnIqv5+9jyDwW4x0veTMY9hrRuY68UKjSsFM+GQlNKilgDN5Tos\n" +
            "9zTX5A/bdXw8joE0Gni+IiJPM1RjWPa/WZQk+aqna648TvODv9l/YtcKGw8vTV9nGfcOk1HzjDFf\n" +
            "rWZ6e1qyADzYJ1EeKHvuKGy0h4Kp/fU2ClJMzupuX8KWCoBAeCBoLkgAjv8wox/BoLSS4of6xBX6\n" +
            "BgGIy25Ll6pwtaTjX8OIyTVG+ogoHPUmrK58AzrwCtcAIqRujNP7Za9Y/58nKBqT4U/qIb+H5u8D\n" +
            "JQmmRhavrbsNf0ghRBX/Kwfj4XokRsiiP1Nm8dcaB0QG+AZ+PbgRjqHzue32RzrvhSNn8domfWNx\n" +
            "Wjn3xKcURIQzwNZismyn40QyIccaw4wQvQRQAM9UG+dw1RgVsnc2FHtYmvaJN4MdWz/J6ODh+Vnv\n" +
            "P0FfXeFyoccQA5j4/m0CQebsajdQ8xwUL8HoyjDpi31MK2THas1JasxL5dTSHb7gU8M1JgmaL6H8\n" +
            "geOaYvUn6x7UgM21DTYRxMBspzjU5EYvNIFZF5o2ce+QFe1wWUyKXvaigCJ6r9uUnSMW115iYRp8\n" +
            "U7muDUV8m1PaTXrhaHRDFP7N1GThuAqGw553liy1oXEOql+comKALDm3qqKTtLC4xfVW60G/SAco\n" +
            "9IcygeBDxpK0C2+zwZPSsfNTanZpJShvHnXDbcq1VyGBn8cB6APT/bTXyzKNegEFkuOCagAMI/7s\n" +
            "tcbxQtS5zOAuv5XOxGkSukBICqoB6fit+wgHHwPAICRifiYnS82O5SXFyTkPfONKFg6ELhOerrWk\n" +
            "tE7LAg==\n" +
            "\n" +
            "--_004_HE1PR04MB3002D5E2862DF765D5FC18EAAEA40HE1PR04MB3002eurp_--\n";

    /**
     * A second complete message, with the same thread-id and token header values as FRAG_A but
     * carrier-id B instead of A and fid 2-2 instead of 1-2. A test can use these two constants as
     * sibling fragments of one message. Its headers are mixed case, and it has a single Received
     * line, in contrast to FRAG_A's long relay chain. Its text and HTML parts use quoted-printable
     * encoding, so a trailing "=" on a line is a soft break that joins the next line when decoded,
     * and "=XX" stands for one byte. The outer multipart/mixed boundary differs from the inner
     * alternative boundary. The attachment is base64 with no size parameter.
     */
    public static final String FRAG_B = "Return-Path: <robint2@mail.example>\n" +
            "Received: from localhost ([203.0.113.7])\n" +
            "        by smtp.gmail.com with ESMTPSA id h9sm1984226wrt.53.2019.08.23.02.26.22\n" +
            "        for <robint2@mail.example>\n" +
            "        (version=TLS1_2 cipher=ECDHE-RSA-AES128-GCM-SHA256 bits=128/128);\n" +
            "        Fri, 23 Aug 2019 02:26:22 -0700 (PDT)\n" +
            "Date: Fri, 23 Aug 2019 12:26:15 +0300\n" +
            "From: Robin Testerly <robint2@mail.example>\n" +
            "To: Robin Testerly <robint2@mail.example>\n" +
            "Message-ID: <1566552361667-91693-A-2-2@app.example>\n" +
            "Subject: [Eprivo] Private Message - ID: 1566552361667.91693\n" +
            "X-Eprivo-Carrier-ID: B\n" +
            "X-Eprivo-SentMessage: 0\n" +
            "X-Eprivo-Thread-Id: MTU2NjU1MjM2MTY2Ny45MTY5Mw==\n" +
            "X-Eprivo-Scheme: SSPKESKP\n" +
            "X-Eprivo-Mac: \n" +
            " C2FHqzNjQB5A9iJx+t5wJY9NDTJFvGZeUiRValftyTb3ANOJnwPgDsdKKaKtJiqDmP367969ieP2IZBhM2ySwqZvDoMg/lCbDk+IpQf254/Be1opOeJO9JPX06B4CVbFz9bOc0ziO3jeRub43E7lcZHFmxjtBNqZrT5nSLtiQkMi9drr0x/pCfMbHmtk24PwJ+G9KrqpYZ9kxU+gTawidLGTx0Z5DUAdQY950vfBcqygUaQfO/+8xPJSGOasVX1A+6KoNQnep8ZxN4CjDv3wlntRRRuf3u15ejI+MimeOQk6J/gV61nfAUYb\n" +
            "X-Eprivo-Index: piXYCk7XW9qC9ZpS99LuB3JC\n" +
            "X-Eprivo-Token: 1566552361667.91693\n" +
            "X-Eprivo-Fid: 2-2\n" +
            "MIME-Version: 1.0\n" +
            "Content-Type: multipart/mixed; boundary=\"5d5fb137_8c8b196_6766\"\n" +
            "\n" +
            "--5d5fb137_8c8b196_6766\n" +
            "Content-Type: multipart/alternative; boundary=\"5d5fb137_58c23261_6766\"\n" +
            "\n" +
            "--5d5fb137_58c23261_6766\n" +
            "Content-Type: text/plain; charset=\"utf-8\"\n" +
            "Content-Transfer-Encoding: quoted-printable\n" +
            "Content-Disposition: inline\n" +
            "\n" +
            "=EF=BB=BFThis is a confidential email with privacy protections, powered b=\n" +
            "y Eprivo. To read this message, you will need to have the Eprivo app inst=\n" +
            "alled on your device (see https://www.app.example/download/). Once the app=\n" +
            " is setup, you can either:\n" +
            "\n" +
            "-- double-click/tap the attachment and open with the Eprivo app, OR\n" +
            "-- view the private email directly in the app (recommended).\n" +
            "\n" +
            "Important: Please do not move or delete this email directly in your third=\n" +
            "-party email program or web mail. You can manage private emails using the=\n" +
            " Eprivo app instead.\n" +
            "\n" +
            "---------------------------------------------\n" +
            "The sender has requested to remain confidential in third-party email clie=\n" +
            "nts, webmail and cloud. This email and sender can be however viewed in th=\n" +
            "e Eprivo app, which will automatically verify the sender and message auth=\n" +
            "enticity.\n" +
            "\n" +
            "Note: To respond privately, please use the Eprivo app. If you reply using=\n" +
            " webmail or a third-party email program, your message will not remain pri=\n" +
            "vate.\n" +
            " To report abuse or contact customer support, please send an email to sup=\n" +
            "port=40app.example, or visit https://www.app.example/contact/\n" +
            "---------------------------------------------\n" +
            "\n" +
            "--5d5fb137_58c23261_6766\n" +
            "Content-Type: text/html; charset=\"utf-8\"\n" +
            "Content-Transfer-Encoding: quoted-printable\n" +
            "Content-Disposition: inline\n" +
            "\n" +
            "=EF=BB=BF<=21doctype html>\n" +
            "<html xmlns=3D=22http://www.w3.org/1999/xhtml=22 xmlns:v=3D=22urn:schemas=\n" +
            "-microsoft-com:vml=22\n" +
            "      xmlns:o=3D=22urn:schemas-microsoft-com:office:office=22\n" +
            "      style=3D=22margin: 0;padding: 0;font-family: 'Helvetica Neue', 'Hel=\n" +
            "vetica', Helvetica, Arial, sans-serif;=22>\n" +
            "    <head style=3D=22margin: 0;padding: 0;font-family: 'Helvetica Neue', =\n" +
            "'Helvetica', Helvetica, Arial, sans-serif;=22>\n" +
            "        <=21--=5Bif gte mso 15=5D>\n" +
            "        <xml>\n" +
            "            <o:OfficeDocumentSettings>\n" +
            "                <o:AllowPNG/>\n" +
            "                <o:PixelsPerInch>96</o:PixelsPerInch>\n" +
            "            </o:OfficeDocumentSettings>\n" +
            "        </xml>\n" +
            "        <=21=5Bendif=5D-->\n" +
            "        <meta charset=3D=22UT=46-8=22\n" +
            "              style=3D=22margin: 0;padding: 0;font-family: 'Helvetica Neu=\n" +
            "e', 'Helvetica', Helvetica, Arial, sans-serif;=22>\n" +
            "        <meta http-equiv=3D=22X-UA-Compatible=22 content=3D=22IE=3Dedge=22=\n" +
            "\n" +
            "              style=3D=22margin: 0;padding: 0;font-family: 'Helvetica Neu=\n" +
            "e', 'Helvetica', Helvetica, Arial, sans-serif;=22>\n" +
            "        <meta name=3D=22viewport=22 content=3D=22width=3Ddevice-width, in=\n" +
            "itial-scale=3D1=22\n" +
            "              style=3D=22margin: 0;padding: 0;font-family: 'Helvetica Neu=\n" +
            "e', 'Helvetica', Helvetica, Arial, sans-serif;=22>\n" +
            "        <title style=3D=22margin: 0;padding: 0;font-family: 'Helvetica Ne=\n" +
            "ue', 'Helvetica', Helvetica, Arial, sans-serif;=22>\n" +
            "            Eprivo</title>\n" +
            "\n" +
            "        <style type=3D=22text/css=22>\n" +
            "        * =7B\n" +
            "        margin: 0;\n" +
            "        padding: 0;\n" +
            "        =7D\n" +
            "\n" +
            "        * =7B\n" +
            "        font-family: =22Helvetica Neue=22, =22Helvetica=22, Helvetica, Ar=\n" +
            "ial, sans-serif;\n" +
            "        =7D\n" +
            "\n" +
            "        img =7B\n" +
            "        max-width: 100%;\n" +
            "        =7D\n" +
            "\n" +
            "        .collapse =7B\n" +
            "        margin: 0;\n" +
            "        padding: 0;\n" +
            "        =7D\n" +
            "\n" +
            "        body =7B\n" +
            "        -webkit-font-smoothing: antialiased;\n" +
            "        -webkit-text-size-adjust: none;\n" +
            "        width: 100% =21important;\n" +
            "        height: 100%;\n" +
            "        background-color: =23=46=46=46=46=46=46;\n" +
            "        color: =23000000;\n" +
            "        margin: 0px;\n" +
            "        padding: 0px;\n" +
            "        -webkit-text-size-adjust: none;\n" +
            "        =7D\n" +
            "\n" +
            "        .container =7B\n" +
            "        display: block =21important;\n" +
            "        max-width: 600px =21important;\n" +
            "        margin: 0 auto =21important; /* makes it centered */\n" +
            "        clear: both =21important;\n" +
            "        =7D\n" +
            "\n" +
            "        .content =7B\n" +
            "        padding: 15px;\n" +
            "        max-width: 600px;\n" +
            "        margin: 0 auto;\n" +
            "        display: block;\n" +
            "        =7D\n" +
            "\n" +
            "        .content table =7B\n" +
            "        width: 100%;\n" +
            "        =7D\n" +
            "\n" +
            "        =23template=5Fcontainer =7B\n" +
            "        box-shadow: 0 1px 4px rgba(0, 0, 0, 0.1) =21important;\n" +
            "        background-color: =23fdfdfd;\n" +
            "        border: 1px solid =23dcdcdc;\n" +
            "        border-radius: 3px =21important;\n" +
            "        =7D\n" +
            "\n" +
            "        =23template=5Fheader =7B\n" +
            "        background: url(=22https://www.app.example/wp-content/themes/Profy=\n" +
            "Child/images/banner=5Fmain.jpg=22) no-repeat center center =23282828;\n" +
            "        border-radius: 3px 3px 0 0 =21important;\n" +
            "        color: =23ffffff;\n" +
            "        border-bottom: 0;\n" +
            "        font-weight: bold;\n" +
            "        line-height: 100%;\n" +
            "        vertical-align: middle;\n" +
            "        font-family: =22Helvetica Neue=22, Helvetica, Roboto, Arial, sans=\n" +
            "-serif;\n" +
            "        =7D\n" +
            "\n" +
            "        =23header=5Fwrapper =7B\n" +
            "        padding: 36px 48px;\n" +
            "        display: block;\n" +
            "        =7D\n" +
            "\n" +
            "        =23logo-td =7B\n" +
            "        width: 210px;\n" +
            "        =7D\n" +
            "\n" +
            "        =23logo-td a =7B\n" +
            "        color: =23557da1;\n" +
            "        font-weight: normal;\n" +
            "        text-decoration: underline;\n" +
            "        =7D\n" +
            "\n" +
            "        =23logo-td img =7B\n" +
            "        border: none;\n" +
            "        display: inline;\n" +
            "        font-size: 14px;\n" +
            "        font-weight: bold;\n" +
            "        height: auto;\n" +
            "        line-height: 100%;\n" +
            "        outline: none;\n" +
            "        text-decoration: none;\n" +
            "        text-transform: capitalize;\n" +
            "        =7D\n" +
            "\n" +
            "        =23title-td h1 =7B\n" +
            "        color: =23ffffff;\n" +
            "        font-family: =22Helvetica Neue=22, Helvetica, Roboto, Arial, sans=\n" +
            "-serif;\n" +
            "        font-size: 30px;\n" +
            "        font-weight: 300;\n" +
            "        line-height: 150%;\n" +
            "        margin: 0;\n" +
            "        text-align: right;\n" +
            "        text-shadow: 0 1px 0 =237797b4;\n" +
            "        -webkit-font-smoothing: antialiased;\n" +
            "        =7D\n" +
            "        =23title-td h4 =7B\n" +
            "        text-align: right;\n" +
            "        font-size: 25px;\n" +
            "        font-weight: normal;\n" +
            "        margin: 0 0 4px;\n" +
            "        =7D\n" +
            "        =23title-td h4 =7B\n" +
            "        font-size: 11px;\n" +
            "        font-weight: normal;\n" +
            "        margin: 0;\n" +
            "        padding: 0;\n" +
            "        =7D\n" +
            "        =23body=5Fcontent =7B\n" +
            "        background-color: =23fdfdfd;\n" +
            "        =7D\n" +
            "\n" +
            "        =23bc=5Finner=5Fwrap =7B\n" +
            "        padding: 33px 33px 0;\n" +
            "        =7D\n" +
            "\n" +
            "        =23body=5Fcontent=5Finner =7B\n" +
            "        color: =23606060;\n" +
            "        font-family: =22Helvetica Neue=22, Helvetica, Roboto, Arial, sans=\n" +
            "-serif;\n" +
            "        font-size: 14px;\n" +
            "        line-height: 150%;\n" +
            "        text-align: left;\n" +
            "        =7D\n" +
            "\n" +
            "        =23body=5Fcontent=5Finner p =7B\n" +
            "        margin: 0 0 16px;\n" +
            "        =7D\n" +
            "\n" +
            "        =23tf=5Finner =7B\n" +
            "        padding: 0;\n" +
            "        -webkit-border-radius: 6px;\n" +
            "        border-radius: 6px;\n" +
            "        =7D\n" +
            "\n" +
            "        =23credit =7B\n" +
            "        padding: 0 33px 48px 33px;\n" +
            "        -webkit-border-radius: 6px;\n" +
            "        border: 0;\n" +
            "        color: =23737373;\n" +
            "        font-family: =22Helvetica Neue=22, Helvetica, Roboto, Arial, sans=\n" +
            "-serif;\n" +
            "        font-size: 12px;\n" +
            "        line-height: 125%;\n" +
            "        text-align: center;\n" +
            "        =7D\n" +
            "\n" +
            "        .email-footer-text =7B\n" +
            "        background-color: =23f9f7f4;\n" +
            "        padding: 15px;\n" +
            "        text-align: left;\n" +
            "        =7D\n" +
            "\n" +
            "        .email-footer-text p =7B\n" +
            "        margin: 1em 0;\n" +
            "        =7D\n" +
            "\n" +
            "        =23lock-icon =7B\n" +
            "        border: none;\n" +
            "        display: inline;\n" +
            "        font-size: 14px;\n" +
            "        font-weight: bold;\n" +
            "        height: auto;\n" +
            "        line-height: 100%;\n" +
            "        outline: none;\n" +
            "        text-decoration: none;\n" +
            "        text-transform: capitalize;\n" +
            "        margin-right: 3px;\n" +
            "        margin-bottom: -2px;\n" +
            "        width: 15px;\n" +
            "        =7D\n" +
            "\n" +
            "        =23contact=5Flink =7B\n" +
            "        color: =23B90505;\n" +
            "        font-weight: normal;\n" +
            "        text-decoration: underline;\n" +
            "        =7D\n" +
            "\n" +
            "        .list=5Fwrap =7B\n" +
            "        padding-left: 40px;\n" +
            "        margin: 15px 0;\n" +
            "        =7D\n" +
            "\n" +
            "        .clear =7B\n" +
            "        display: block;\n" +
            "        clear: both;\n" +
            "        =7D\n" +
            "        =23bborder =7B\n" +
            "        background: =23f9f7f4;\n" +
            "        padding: 10px;\n" +
            "        margin-bottom: 20px;\n" +
            "        =7D\n" +
            "\n" +
            "        =40media only screen and (max-width: 600px) =7B\n" +
            "        =23bc=5Finner=5Fwrap =7B\n" +
            "        padding-left: 30px =21important;\n" +
            "        padding-right: 30px =21important;\n" +
            "        =7D\n" +
            "        .list=5Fwrap =7B\n" +
            "        padding-left: 20px =21important;\n" +
            "        =7D\n" +
            "        =5Bid=3D=22title-td=22=5D h4 =7B\n" +
            "        font-size: 20px =21important;\n" +
            "        =7D\n" +
            "        =5Bid=3D=22logo-td=22=5D=7B\n" +
            "        width: 200px =21important;\n" +
            "        =7D\n" +
            "        =5Bid=3D=22logo-td=22=5D img =7B\n" +
            "        width: 190px =21important;\n" +
            "        =7D\n" +
            "        =7D\n" +
            "        =40media only screen and (max-width: 400px) =7B\n" +
            "\n" +
            "        =5Bid=3D=22title-td=22=5D h4 =7B\n" +
            "        font-size: 18px =21important;\n" +
            "        =7D\n" +
            "        =5Bid=3D=22logo-td=22=5D=7B\n" +
            "        width: 190px =21important;\n" +
            "        =7D\n" +
            "        =5Bid=3D=22logo-td=22=5D img =7B\n" +
            "        width: 183px =21important;\n" +
            "        =7D\n" +
            "        =7D\n" +
            "        </style>\n" +
            "    </head>\n" +
            "    <body bgcolor=3D=22=23ffffff=22 text=3D=22=23000000=22\n" +
            "          style=3D=22margin: 0px;padding: 0px;font-family: 'Helvetica Neu=\n" +
            "e', 'Helvetica', Helvetica, Arial, sans-serif;-webkit-font-smoothing: ant=\n" +
            "ialiased;-webkit-text-size-adjust: none;height: 100%;background-color: =23=\n" +
            "=46=46=46=46=46=46;color: =23000000;width: 100%=21important;=22>\n" +
            "        <table align=3D=22center=22 border=3D=220=22 cellpadding=3D=220=22=\n" +
            " cellspacing=3D=220=22 height=3D=22100%=22 width=3D=22100%=22\n" +
            "               style=3D=22margin: 0;padding: 0;font-family: 'Helvetica Ne=\n" +
            "ue', 'Helvetica', Helvetica, Arial, sans-serif;=22>\n" +
            "            <tbody style=3D=22margin: 0;padding: 0;font-family: 'Helvetic=\n" +
            "a Neue', 'Helvetica', Helvetica, Arial, sans-serif;=22>\n" +
            "                <tr style=3D=22margin: 0;padding: 0;font-family: 'Helveti=\n" +
            "ca Neue', 'Helvetica', Helvetica, Arial, sans-serif;=22>\n" +
            "                    <td align=3D=22center=22 valign=3D=22top=22 class=3D=22=\n" +
            "container=22\n" +
            "                        style=3D=22margin: 0 auto=21important;padding: 0;=\n" +
            "font-family: 'Helvetica Neue', 'Helvetica', Helvetica, Arial, sans-serif;=\n" +
            "display: block=21important;max-width: 600px=21important;clear: both=21imp=\n" +
            "ortant;=22>\n" +
            "                        <div class=3D=22content=22\n" +
            "                             style=3D=22margin: 0 auto;padding: 15px;font=\n" +
            "-family: 'Helvetica Neue', 'Helvetica', Helvetica, Arial, sans-serif;max-=\n" +
            "width: 600px;display: block;=22>\n" +
            "                            <div id=3D=22template=5Fheader=5Fimage=22\n" +
            "                                 style=3D=22margin: 0;padding: 0;font-fam=\n" +
            "ily: 'Helvetica Neue', 'Helvetica', Helvetica, Arial, sans-serif;=22>\n" +
            "                            </div>\n" +
            "                            <table border=3D=220=22 cellpadding=3D=220=22=\n" +
            " cellspacing=3D=220=22 width=3D=22100%=22 id=3D=22template=5Fcontainer=22=\n" +
            "\n" +
            "                                   style=3D=22margin: 0;padding: 0;font-f=\n" +
            "amily: 'Helvetica Neue', 'Helvetica', Helvetica, Arial, sans-serif;width:=\n" +
            " 100%;background-color: =23fdfdfd;border: 1px solid =23dcdcdc;box-shadow:=\n" +
            " 0 1px 4px rgba(0,0,0,0.1) =21important;border-radius: 3px =21important;=22=\n" +
            ">\n" +
            "                                <tbody style=3D=22margin: 0;padding: 0;fo=\n" +
            "nt-family: 'Helvetica Neue', 'Helvetica', Helvetica, Arial, sans-serif;=22=\n" +
            ">\n" +
            "                                    <tr style=3D=22margin: 0;padding: 0;f=\n" +
            "ont-family: 'Helvetica Neue', 'Helvetica', Helvetica, Arial, sans-serif;=22=\n" +
            ">\n" +
            "                                        <td align=3D=22center=22 valign=3D=\n" +
            "=22top=22\n" +
            "                                            style=3D=22margin: 0;padding:=\n" +
            " 0;font-family: 'Helvetica Neue', 'Helvetica', Helvetica, Arial, sans-ser=\n" +
            "if;=22>\n" +
            "                                            <=21-- Header -->\n" +
            "                                            <table border=3D=220=22 cellp=\n" +
            "adding=3D=220=22 cellspacing=3D=220=22 width=3D=22100%=22 id=3D=22templat=\n" +
            "e=5Fheader=22\n" +
            "                                                   style=3D=22margin: 0;p=\n" +
            "adding: 0;font-family: 'Helvetica Neue', Helvetica, Roboto, Arial, sans-s=\n" +
            "erif;width: 100%;background: url(https://www.app.example/wp-content/themes=\n" +
            "/ProfyChild/images/banner=5Fmain.jpg) no-repeat center center =23282828=\n" +
            ";;color: =23ffffff;border-bottom: 0;font-weight: bold;line-height: 100%;v=\n" +
            "ertical-align: middle;border-radius: 3px 3px 0 0 =21important;=22>\n" +
            "                                                <tbody style=3D=22margin:=\n" +
            " 0;padding: 0;font-family: 'Helvetica Neue', 'Helvetica', Helvetica, Aria=\n" +
            "l, sans-serif;=22>\n" +
            "                                                    <tr style=3D=22margin=\n" +
            ": 0;padding: 0;font-family: 'Helvetica Neue', 'Helvetica', Helvetica, Ari=\n" +
            "al, sans-serif;=22>\n" +
            "                                                        <td id=3D=22heade=\n" +
            "r=5Fwrapper=22\n" +
            "                                                            style=3D=22ma=\n" +
            "rgin: 0;padding: 36px 33px;font-family: 'Helvetica Neue', 'Helvetica', He=\n" +
            "lvetica, Arial, sans-serif;display: block;=22>\n" +
            "                                                            <table border=\n" +
            "=3D=220=22 cellpadding=3D=220=22 cellspacing=3D=220=22 width=3D=22100%=22=\n" +
            "\n" +
            "                                                                   id=3D=22=\n" +
            "template=5Fheader=5Fcustom=22\n" +
            "                                                                   style=3D=\n" +
            "=22margin: 0;padding: 0;font-family: 'Helvetica Neue', 'Helvetica', Helve=\n" +
            "tica, Arial, sans-serif;width: 100%;=22>\n" +
            "                                                                <tbody st=\n" +
            "yle=3D=22margin: 0;padding: 0;font-family: 'Helvetica Neue', 'Helvetica',=\n" +
            " Helvetica, Arial, sans-serif;=22>\n" +
            "                                                                    <tr s=\n" +
            "tyle=3D=22margin: 0;padding: 0;font-family: 'Helvetica Neue', 'Helvetica'=\n" +
            ", Helvetica, Arial, sans-serif;=22>\n" +
            "                                                                        <=\n" +
            "td id=3D=22logo-td=22\n" +
            "                                                                         =\n" +
            "   style=3D=22margin: 0;padding: 0;font-family: 'Helvetica Neue', 'Helvet=\n" +
            "ica', Helvetica, Arial, sans-serif;width: 210px;=22>\n" +
            "                                                                         =\n" +
            "   <a href=3D=22https://www.app.example/=22\n" +
            "                                                                         =\n" +
            "      style=3D=22margin: 0;padding: 0;font-family: 'Helvetica Neue', 'Hel=\n" +
            "vetica', Helvetica, Arial, sans-serif;color: =23557da1;font-weight: norma=\n" +
            "l;text-decoration: underline;=22>\n" +
            "                                                                         =\n" +
            "       <img src=3D=22https://www.app.example/wp-content/uploads/2017/01/lo=\n" +
            "go-final-tests-1-e1483473601441.png=22\n" +
            "                                                                         =\n" +
            "            alt=3D=22EPRIVO=22 title=3D=22EPRIVO=22 width=3D=22200=22 hei=\n" +
            "ght=3D=2255=22\n" +
            "                                                                         =\n" +
            "            style=3D=22margin: 0;padding: 0;font-family: 'Helvetica Neue'=\n" +
            ", 'Helvetica', Helvetica, Arial, sans-serif;max-width: 100%;border: none;=\n" +
            "display: inline;font-size: 14px;font-weight: bold;height: auto;line-heigh=\n" +
            "t: 100%;outline: none;text-decoration: none;text-transform: capitalize;=22=\n" +
            "></a>\n" +
            "                                                                        <=\n" +
            "/td>\n" +
            "                                                                        <=\n" +
            "td id=3D=22title-td=22\n" +
            "                                                                         =\n" +
            "   style=3D=22margin: 0;padding: 0;font-family: 'Helvetica Neue', 'Helvet=\n" +
            "ica', Helvetica, Arial, sans-serif; text-align: right;=22>\n" +
            "                                                                         =\n" +
            "   <h4 style=3D=22font-size: 25px;font-weight: normal;margin: 0 0 4px;lin=\n" +
            "e-height: 1=22>\n" +
            "                                                                         =\n" +
            "       Email  Privacy Made Easy.</h4>\n" +
            "                                                                         =\n" +
            "   <p style=3D=22font-size: 11px;font-weight: normal;margin: 0;padding: 0=\n" +
            ";=22> Physically &amp; Digitally Secured=E2=84=A2. Sender Controlled=E2=84=\n" +
            "=A2.</p></td>\n" +
            "                                                                    </tr>=\n" +
            "\n" +
            "                                                                </tbody>\n" +
            "                                                            </table>\n" +
            "                                                        </td>\n" +
            "                                                    </tr>\n" +
            "                                                </tbody>\n" +
            "                                            </table>\n" +
            "                                            <=21-- End Header -->\n" +
            "                                        </td>\n" +
            "                                    </tr>\n" +
            "                                    <tr style=3D=22margin: 0;padding: 0;f=\n" +
            "ont-family: 'Helvetica Neue', 'Helvetica', Helvetica, Arial, sans-serif;=22=\n" +
            ">\n" +
            "                                        <td align=3D=22center=22 valign=3D=\n" +
            "=22top=22\n" +
            "                                            style=3D=22margin: 0;padding:=\n" +
            " 0;font-family: 'Helvetica Neue', 'Helvetica', Helvetica, Arial, sans-ser=\n" +
            "if;=22>\n" +
            "                                            <=21-- Body -->\n" +
            "                                            <table border=3D=220=22 cellp=\n" +
            "adding=3D=220=22 cellspacing=3D=220=22 width=3D=22100%=22 id=3D=22templat=\n" +
            "e=5Fbody=22\n" +
            "                                                   style=3D=22margin: 0;p=\n" +
            "adding: 0;font-family: 'Helvetica Neue', 'Helvetica', Helvetica, Arial, s=\n" +
            "ans-serif;width: 100%;=22>\n" +
            "                                                <tbody style=3D=22margin:=\n" +
            " 0;padding: 0;font-family: 'Helvetica Neue', 'Helvetica', Helvetica, Aria=\n" +
            "l, sans-serif;=22>\n" +
            "                                                    <tr style=3D=22margin=\n" +
            ": 0;padding: 0;font-family: 'Helvetica Neue', 'Helvetica', Helvetica, Ari=\n" +
            "al, sans-serif;=22>\n" +
            "                                                        <td valign=3D=22t=\n" +
            "op=22 id=3D=22body=5Fcontent=22\n" +
            "                                                            style=3D=22ma=\n" +
            "rgin: 0;padding: 0;font-family: 'Helvetica Neue', 'Helvetica', Helvetica,=\n" +
            " Arial, sans-serif;background-color: =23fdfdfd;=22>\n" +
            "                                                            <=21-- Conten=\n" +
            "t -->\n" +
            "                                                            <table border=\n" +
            "=3D=220=22 cellpadding=3D=2220=22 cellspacing=3D=220=22 width=3D=22100%=22=\n" +
            "\n" +
            "                                                                   style=3D=\n" +
            "=22margin: 0;padding: 0;font-family: 'Helvetica Neue', 'Helvetica', Helve=\n" +
            "tica, Arial, sans-serif;width: 100%;=22>\n" +
            "                                                                <tbody st=\n" +
            "yle=3D=22margin: 0;padding: 0;font-family: 'Helvetica Neue', 'Helvetica',=\n" +
            " Helvetica, Arial, sans-serif;=22>\n" +
            "                                                                    <tr s=\n" +
            "tyle=3D=22margin: 0;padding: 0;font-family: 'Helvetica Neue', 'Helvetica'=\n" +
            ", Helvetica, Arial, sans-serif;=22>\n" +
            "                                                                        <=\n" +
            "td valign=3D=22top=22 id=3D=22bc=5Finner=5Fwrap=22\n" +
            "                                                                         =\n" +
            "   style=3D=22margin: 0;padding: 33px 33px 0;font-family: 'Helvetica Neue=\n" +
            "', 'Helvetica', Helvetica, Arial, sans-serif;=22>\n" +
            "                                                                         =\n" +
            "   <div id=3D=22body=5Fcontent=5Finner=22\n" +
            "                                                                         =\n" +
            "        style=3D=22margin: 0;padding: 0;font-family: 'Helvetica Neue', He=\n" +
            "lvetica, Roboto, Arial, sans-serif;color: =23606060;font-size: 14px;line-=\n" +
            "height: 150%;text-align: left;=22>\n" +
            "\n" +
            "                                                                         =\n" +
            "       <p style=3D=22margin: 0 0 10px;padding: 0;font-family: 'Helvetica =\n" +
            "Neue', 'Helvetica', Helvetica, Arial, sans-serif;=22>\n" +
            "                                                                         =\n" +
            "           Hi,</p>\n" +
            "                                                                         =\n" +
            "       <p style=3D=22margin: 0 0 16px;padding: 0;font-family: 'Helvetica =\n" +
            "Neue', 'Helvetica', Helvetica, Arial, sans-serif;=22>\n" +
            "                                                                         =\n" +
            "           This is a confidential email with privacy protections, powered=\n" +
            " by Eprivo. To read this\n" +
            "                                                                         =\n" +
            "           message, you will need to have the Eprivo app installed on you=\n" +
            "r device (see https://www.app.example/download/). Once the app is\n" +
            "                                                                         =\n" +
            "           setup, you can either:</p>\n" +
            "\n" +
            "                                                                         =\n" +
            "       <ul class=3D=22list=5Fwrap=22\n" +
            "                                                                         =\n" +
            "           style=3D=22margin: 15px 0;padding: 0;font-family: 'Helvetica N=\n" +
            "eue', 'Helvetica', Helvetica, Arial, sans-serif;padding-left: 40px;=22>\n" +
            "                                                                         =\n" +
            "           <li style=3D=22margin: 0 0 5px;padding: 0;font-family: 'Helvet=\n" +
            "ica Neue', 'Helvetica', Helvetica, Arial, sans-serif;=22>double-click/tap=\n" +
            " the attachment and open with the Eprivo\n" +
            "                                                                         =\n" +
            "               app, <br>OR<br></li>\n" +
            "                                                                         =\n" +
            "           <li style=3D=22margin: 0 0 5px;padding: 0;font-family: 'Helvet=\n" +
            "ica Neue', 'Helvetica', Helvetica, Arial, sans-serif;=22>view the private=\n" +
            " email directly in the app (recommended).</li>\n" +
            "                                                                         =\n" +
            "       </ul>\n" +
            "                                                                         =\n" +
            "       <p style=3D=22margin: 0 0 16px;padding: 0;font-family: 'Helvetica =\n" +
            "Neue', 'Helvetica', Helvetica, Arial, sans-serif;=22>\n" +
            "                                                                         =\n" +
            "           <strong>Important: </strong> Please do not move or delete this=\n" +
            " email directly in your third-party email program or web mail. You can ma=\n" +
            "nage private emails using the Eprivo app instead.</p>\n" +
            "                                                                         =\n" +
            "   </div>\n" +
            "                                                                        <=\n" +
            "/td>\n" +
            "                                                                    </tr>=\n" +
            "\n" +
            "                                                                </tbody>\n" +
            "                                                            </table>\n" +
            "                                                            <=21-- End Co=\n" +
            "ntent -->\n" +
            "                                                        </td>\n" +
            "                                                    </tr>\n" +
            "                                                </tbody>\n" +
            "                                            </table>\n" +
            "                                            <=21-- End Body -->\n" +
            "                                        </td>\n" +
            "                                    </tr>\n" +
            "                                    <tr style=3D=22margin: 0;padding: 0;f=\n" +
            "ont-family: 'Helvetica Neue', 'Helvetica', Helvetica, Arial, sans-serif;=22=\n" +
            ">\n" +
            "                                        <td align=3D=22center=22 valign=3D=\n" +
            "=22top=22\n" +
            "                                            style=3D=22margin: 0;padding:=\n" +
            " 0;font-family: 'Helvetica Neue', 'Helvetica', Helvetica, Arial, sans-ser=\n" +
            "if;=22>\n" +
            "                                            <=21-- =46ooter -->\n" +
            "                                            <table border=3D=220=22 cellp=\n" +
            "adding=3D=2210=22 cellspacing=3D=220=22 width=3D=22600=22 id=3D=22templat=\n" +
            "e=5Ffooter=22 style=3D=22width: 100%;=22><tr>\n" +
            "                                                <td valign=3D=22top=22 st=\n" +
            "yle=3D=22padding: 0; border-radius: 6px;=22>\n" +
            "                                                    <table border=3D=220=22=\n" +
            " cellpadding=3D=2210=22 cellspacing=3D=220=22 width=3D=22100%=22 style=3D=\n" +
            "=22width: 100%;=22><tr>\n" +
            "                                                        <td colspan=3D=22=\n" +
            "2=22 valign=3D=22middle=22 id=3D=22credit=22 style=3D'border: 0; color: =23=\n" +
            "737373; font-family: =22Helvetica Neue=22, Helvetica, Roboto, Arial, sans=\n" +
            "-serif; font-size: 12px; line-height: 125%; text-align: center; padding: =\n" +
            "0; border-radius: 6px;'>\n" +
            "                                                            <div class=3D=\n" +
            "=22email-footer-text=22 style=3D=22margin: 0;padding: 15px;font-family: '=\n" +
            "Helvetica Neue', 'Helvetica', Helvetica, Arial, sans-serif;background-col=\n" +
            "or: =23f9f7f4;text-align: left;=22>\n" +
            "                                                                <p class=3D=\n" +
            "=22footer-title=22 style=3D=22margin: 1em 0;padding: 0;font-family: 'Helv=\n" +
            "etica Neue', 'Helvetica', Helvetica, Arial, sans-serif;=22> <img src=3D=22=\n" +
            "https://www.app.example/wp-content/uploads/2017/12/lockicon.png=22 alt=3D=22=\n" +
            "icon-lock=22 id=3D=22lock-icon=22 style=3D=22margin: 0;padding: 0;font-fa=\n" +
            "mily: 'Helvetica Neue', 'Helvetica', Helvetica, Arial, sans-serif;max-wid=\n" +
            "th: 100%;border: none;display: inline;font-size: 14px;font-weight: bold;h=\n" +
            "eight: auto;line-height: 100%;outline: none;text-decoration: none;text-tr=\n" +
            "ansform: capitalize;margin-right: 3px;margin-bottom: -2px;width: 15px;=22=\n" +
            " width=3D=2215=22> <strong style=3D=22margin: 0;padding: 0;font-family: '=\n" +
            "Helvetica Neue', 'Helvetica', Helvetica, Arial, sans-serif;=22>The sender=\n" +
            " has requested to remain confidential in third-party email clients, webma=\n" +
            "il and cloud. This email and sender can be however viewed in the Eprivo a=\n" +
            "pp, which will automatically verify the sender and message authenticity.<=\n" +
            "/strong></p>\n" +
            "\n" +
            "                                                                <p style=3D=\n" +
            "=22margin: 1em 0;padding: 0;font-family: 'Helvetica Neue', 'Helvetica', H=\n" +
            "elvetica, Arial, sans-serif;=22>\n" +
            "                                                                    <stro=\n" +
            "ng style=3D=22margin: 0;padding: 0;font-family: 'Helvetica Neue', 'Helvet=\n" +
            "ica', Helvetica, Arial, sans-serif;=22>Note:</strong> To respond privatel=\n" +
            "y,\n" +
            "                                                                    pleas=\n" +
            "e use the Eprivo app. If you reply using webmail or\n" +
            "                                                                    a thi=\n" +
            "rd-party email program, your message will not remain\n" +
            "                                                                    priva=\n" +
            "te.</p>\n" +
            "                                                                <p style=3D=\n" +
            "=22margin: 1em 0;padding: 0;font-family: 'Helvetica Neue', 'Helvetica', H=\n" +
            "elvetica, Arial, sans-serif;=22>\n" +
            "                                                                    To co=\n" +
            "ntact customer support please send an email to <a href=3D=22mailto:suppor=\n" +
            "t=40app.example=22>support=40app.example</a>, or visit <a href=3D'https://w=\n" +
            "ww.app.example/contact/'>https://www.app.example/contact/.</a>\n" +
            "                                                                </p>\n" +
            "                                                                <p style=3D=\n" +
            "=22margin: 1em 0;padding: 0;font-family: 'Helvetica Neue', 'Helvetica', H=\n" +
            "elvetica, Arial, sans-serif;=22>\n" +
            "                                                                    app.e=\n" +
            "xample =7C =C2=A9 2018-2019 EPRIVO. All rights reserved.\n" +
            "                                                                </p>\n" +
            "                                                            </div>\n" +
            "                                                        </td>\n" +
            "                                                    </tr></table>\n" +
            "                                                </td>\n" +
            "                                            </tr></table>\n" +
            "                                            <=21-- End =46ooter -->\n" +
            "                                        </td>\n" +
            "                                    </tr>\n" +
            "                                </tbody>\n" +
            "                            </table>\n" +
            "                        </div>\n" +
            "                    </td>\n" +
            "                </tr>\n" +
            "            </tbody>\n" +
            "        </table>\n" +
            "    </body>\n" +
            "</html>\n" +
            "\n" +
            "--5d5fb137_58c23261_6766--\n" +
            "\n" +
            "--5d5fb137_8c8b196_6766\n" +
            "Content-Type: application/octet-stream\n" +
            "Content-Transfer-Encoding: base64\n" +
            "Content-Disposition: attachment; filename=\"private.eprivo\"\n" +
            "\n" +
            "KipFUFJJVk8qKjExOS0tLS0tLS17ImMiOlt7Imxlbmd0aCI6NzMyLCJ0eXBlIjoidGV4dCJ9LHsi\n" +
            "bGVuZ3RoIjo3ODgsIm5hbWUiOiJtZXNzYWdlLTE1NjY1NTIzNjE2NjctOTE2OTMtMi0yLmVwcml2\n" +
            "byIsInR5cGUiOiJkYXRhIn1dLCJ2IjoxfURhdGU6IEZyaSwgMjMgQXVnIDIwMTkgMTI6MjY6MTUg\n" +
            "KzAzMDANCkZyb206IFN6YWJvbGNzIEJlY3plIDxlcHJpdm90ZXN0MkBnbWFpbC5jb20+DQpNZXNz\n" +
            "YWdlLUlEOiA8MTU2NjU1MjM2MTY2Ny05MTY5My1CLTItMkBlcHJpdm8uY29tPg0KWC1FcHJpdm8t\n" +
            "Q2Fycmllci1JRDogQg0KWC1FcHJpdm8tU2VudE1lc3NhZ2U6IDANClgtRXByaXZvLVRocmVhZC1J\n" +
            "ZDogTVRVMk5qVTFNak0yTVRZMk55NDVNVFk1TXc9PQ0KWC1FcHJpdm8tU2NoZW1lOiBTU1BLRVNL\n" +
            "UA0KWC1FcHJpdm8tTWFjOiANCiBDMkZIcXpOalFCNUE5aUp4K3Q1d0pZOU5EVEpGdkdaZVVpUlZh\n" +
            "bGZ0eVRiM0FOT0pud1BnRHNkS0thS3RKaXFEbVAzNjc5NjlpZVAySVpCaE0yeVN3cVp2RG9NZy9s\n" +
            "Q2JEaytJcFFmMjU0L0JlMW9wT2VKTzlKUFgwNkI0Q1ZiRno5Yk9jMHppTzNqZVJ1YjQzRTdsY1pI\n" +
            "Rm14anRCTnFaclQ1blNMdGlRa01pOWRycjB4L3BDZk1iSG10azI0UHdKK0c5S3JxcFlaOWt4VStn\n" +
            "VGF3aWRMR1R4MFo1RFVBZFFZOTUwdmZCY3F5Z1VhUWZPLys4eFBKU0dPYXNWWDFBKzZLb05RbmVw\n" +
            "OFp4TjRDakR2M3dsbnRSUlJ1ZjN1MTVlakkrTWltZU9RazZKL2dWNjFuZkFVWWINClgtRXByaXZv\n" +
            "LUluZGV4OiBwaVhZQ2s3WFc5cUM5WnBTOTlMdUIzSkMNClgtRXByaXZvLVRva2VuOiAxNTY2NTUy\n" +
            "MzYxNjY3LjkxNjkzDQpYLUVwcml2by1GaWQ6IDItMg0KWC1FcHJpdm8tSGFzLVNtczogMA0KTUlN\n" +
            "RS1WZXJzaW9uOiAxLjANCle03DPy1A7AUflbY0YG09M11oNQZ4svfW92emU2jeplruFrOeLorZn/\n" +
            "h6t2T3LDSqEG+Ev3nAGyNFc0U98BrEe3NUIyffHFO7QorebQzd7OQ1ypqTC2oqhTcctx66xZx0pQ\n" +
            "eesEeasDZzQt+ArmeSwuqb508ljphCAzPqMHigmDxqF3bDWLh1kgayOOZ9UabU2c23VKbn52AWNW\n" +
            "nD6SgkOtWAEsqaP/iI/UlOYZRRHj8M/ZhwOkhkZPT6KMmlN0uBZIN9tfIpa1XY0BHenYJ4N/PQDf\n" +
            "yj/dK9gY+WzuVScOPJ1TAIF0qO7oUYVjDHytdaBen2rM/CVJeBkGtAw3DQhArfhSuGGf8ThH0KSS\n" +
            "QGyDquiAANBM9Ps6AIim7Pem4PYdabvmGNs76pgvgvLeOIoHr1FYJXsw4eW8T+64w0j0WwOrHU35\n" +
            "FiMVOJXXfAIpAssDspYGby2gqixORyqFHPy36E8QZKvKZnu2ooO1D1EiYTt9ZvW50Vi2L8QmAMIS\n" +
            "j09HQER/e+bDEfW1nFeWfZbukkxe3lsmMC4yRfO6YTV5bE+kx60OvuWMWetCIoY2vY20stTjVp2A\n" +
            "njtIWjEQgFpno/7td9iKaBFTF9rvc9WBsQSnAVTJVCp1AavMb/rCFuAA4+OTwE80Swfj02qAIZA8\n" +
            "sHsVZGzWSwEpoKwqlYcm1RY6CFDyzrGO08/ASbmaaqMRTxzhVqTxRCsC+cqvfuYDm55P+d9C27gS\n" +
            "6Gxp0iA0bGr1omQ1pM2NnmJ5713RdO6KVGXwEu6QVh5t4V8PqeHADJvQodKX/hzs08g1vn7jAogA\n" +
            "AX+VRJM2i7eZoTZWg3KhopwgvusFipaF64Z/mwYvNqn01JZXR1cvdtTpmO5KyG8PpQ+AqvfXRnTA\n" +
            "c/evqS9Tk13jU4qkV3whIu6cMBlYxSvf5Z1lbtyu4CQF/VrNH0yNzWYSoWTneM8fqqdfZ2ajAzvU\n" +
            "T6tAcqZW5gZPWFXMYI6X1TCLIVmIUaHvBRDyNv2VuLyosCuErVxU4LppMRMLaDRSOTmAl1RT5VNe\n" +
            "5PTnaXts\n" +
            "\n" +
            "--5d5fb137_8c8b196_6766--\n";
}
