// Stand-in for XPopup (not served by any registry): the popup animation choice; popups here never animate.
package com.lxj.xpopup.enums

enum class PopupAnimation { NoAnimation }
