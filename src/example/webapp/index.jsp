<%@ taglib uri="http://cj.com/hpanel" prefix="hp" %>
<html>
<body>
<hp:hiddenpanel text="Closed">First body</hp:hiddenpanel>
<hp:hiddenpanel text="Opened" visible="true" idPanel="news" style="color:red" className="box">Second body</hp:hiddenpanel>
<hp:hiddenpanel style="margin:0;">Third body</hp:hiddenpanel>
<hp:hiddenpanel text="Empty"/>
</body>
</html>
